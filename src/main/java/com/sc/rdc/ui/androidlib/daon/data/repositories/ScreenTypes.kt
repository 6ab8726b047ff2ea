package com.sc.rdc.ui.androidlib.daon.data.repositories

/** The screen models the repositories return, as the app.mapper classes build them. */
typealias FaceCSL = app.screen.FaceScreen
typealias ReviewCSL = app.screen.ReviewData
typealias GuideCSL = app.screen.GuideScreen
typealias DocumentCSL = app.screen.DocumentScreen
typealias TimeoutCSL = app.screen.TimeoutScreen
typealias FlipCSL = app.screen.FlipScreen
