// Stand-in for the white-box AES library: an opaque table part; the stand-in keeps its key in T1Box.
package cz.muni.fi.xklinex.whiteboxAES;

public class T3Box implements java.io.Serializable {
}
