// Stand-in for the icon font library's icon set.
package com.joanzapata.a.a;

public class c_2 {
    public enum a_2 {
        fa_share_alt,
        fa_refresh
    }
}
