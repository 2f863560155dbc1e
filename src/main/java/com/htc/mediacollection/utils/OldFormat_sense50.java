/*
 * Holds one parsed old v_folder value, its first part and its fixed flag.
 */
package com.htc.mediacollection.utils;

class OldFormat_sense50
{
  String oldVfolder = null;
  String eid = null;
  boolean isFixed = false;
}
