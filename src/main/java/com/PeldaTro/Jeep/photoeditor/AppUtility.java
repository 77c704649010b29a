/*
 * A mutable static folder name; tests expect saves in DCIM/ plus it.
 */
package com.PeldaTro.Jeep.photoeditor;

public class AppUtility {
    /** The folder that saved photos go to. */
    public static String photodir = "PhotoEffects";
}
