// Stand-in for the face SDK's result blob model (part of its native algorithm SDK): a face element.
package com.alipay.zoloz.toyger.blob.model;

public class FaceBlobElement extends BlobElem {
}
