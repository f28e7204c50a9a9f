// Stand-in for the YouTube stream extractor's video meta (a type only).
package a.a.a;

public class b_2 {
}
