package com.PeldaTro.Jeep.photoeditor;

/** The kind of view that PhotoEditor adds on top of the photo. */
public enum ViewType {
}
