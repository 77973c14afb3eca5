// Stand-in for the AppBrain SDK, which is not served here: the ad types the app names.
package com.appbrain;

public enum AdId {
    f
}
