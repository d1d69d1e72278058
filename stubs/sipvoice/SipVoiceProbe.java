package sipvoice;

/** Reads back what the native SIP stand-in (stubs/native) was handed: "reg", "call", "media", "dtmf". */
public class SipVoiceProbe {
	public static native String get(String what);
}
