package com.google.ads;

/** Stand-in for the AdMob SDK's ad request, not the SDK: it asks for nothing. */
public class AdRequest {
}
