// stand-in for Adjust (EventSuccess result type; nothing creates one here, as no tracking reaches a server).
package com.adjust.sdk;

public class AdjustEventSuccess {
}
