// stand-in for Adjust (SessionSuccess result type; nothing creates one here, as no tracking reaches a server).
package com.adjust.sdk;

public class AdjustSessionSuccess {
}
