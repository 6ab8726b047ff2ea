// Stand-in for the white-box AES library: the stand-in's external encodings are the identity.
package cz.muni.fi.xklinex.whiteboxAES.generator;

public class ExternalBijections implements java.io.Serializable {
}
