/* Stand-in for libvoiceRecog, the native part of the sound-wave Wi-Fi library (not served): an empty shared library, so that System.loadLibrary("voiceRecog") finds it. */
