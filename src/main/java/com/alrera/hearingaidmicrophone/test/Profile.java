/*
 * Holds one saved profile's base icon resource, name and amplitude.
 */
package com.alrera.hearingaidmicrophone.test;

public class Profile {
        public int icon;
        public String name;
        public int ampVal;
}
