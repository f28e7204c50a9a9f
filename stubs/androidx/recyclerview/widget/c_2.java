// Stand-in for the list library's default item animator (a type only).
package androidx.recyclerview.widget;

public class c_2 {
}
