package com.alipay.biometrics.common.proguard;

/** Marks classes whose names must survive shrinking (found by name at run time). */
public interface INotProguard {
}
