/*
 * Holds four strings sharing one default and renders them, in order, between fixed text pieces in
 * toString.
 */
package com.sc.retail.sc_idv

import ns.o

data class IdvParams(
        val primary: String = o.a(11804),
        val secondary: String = o.a(11804),
        val tertiary: String = o.a(11804),
        val quaternary: String = o.a(11804)
) {
    override fun toString(): String {
        return o.a(11805) + primary + o.a(11806) + secondary + o.a(11807) + tertiary + o.a(11808) + quaternary + o.a(11809)
    }


}
