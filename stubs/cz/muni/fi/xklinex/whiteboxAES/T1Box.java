// Stand-in for the white-box AES library: the stand-in's tables hold a plain AES key here.
package cz.muni.fi.xklinex.whiteboxAES;

public class T1Box implements java.io.Serializable {
    public byte[] key;
}
