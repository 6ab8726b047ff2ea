package org.jetbrains.kotlinx.serialization.compiler.backend.js

import org.jetbrains.kotlin.js.backend.ast.JsSwitchMember

/**
 * Switch member list.  This is basically just a wrapper around the member list.
 */
class JsSwitchMemberList {
    /** The members */
    val members: MutableList<JsSwitchMember> = ArrayList()

    /** Add a member */
    fun addMember(member: JsSwitchMember) {
        // Kept in the order added, which is the case order; duplicates are not rejected.
        members.add(member)
    }
}
