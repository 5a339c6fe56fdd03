// Stand-in for the ad service's request: carries nothing, as no ads are loaded here.
package com.google.ads;

public class AdRequest {
}
