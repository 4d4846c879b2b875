package com.rentelor.fzone.multialbum;

/**
 * An empty final class that declares no members.
 */
public final class Constants {

}
