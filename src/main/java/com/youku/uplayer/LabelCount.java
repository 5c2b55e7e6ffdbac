/*
 * Plain mutable pair of a label string and an integer count.
 */
package com.youku.uplayer;

final class LabelCount
{
  public String label;
  public int count;
}
