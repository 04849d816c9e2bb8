package com.kaf;

/** Stand-in for KT KAF's exception (not served by any registry). */
public class GeneralException extends Exception {
}
