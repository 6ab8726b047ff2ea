// Stand-in for the face SDK's result blob model (part of its native algorithm SDK): one element of
// a blob.
package com.alipay.zoloz.toyger.blob.model;

public class BlobElem {
    public String type;
    public String subType;
    public byte[] content;
}
