// Stand-in for the vendor log library: the same facade as YLog under its short (obfuscated) name;
// callers use its inherited statics (i.kw, i.kp, ...).
package tv.yy.com.ylog;

public class i extends YLog {
}
