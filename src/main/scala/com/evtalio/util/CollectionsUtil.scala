/*
 * Compares sequences as multisets through diff, which removes matching elements once per
 * occurrence.
 */
package com.evtalio.util

object CollectionsUtil {
  def containsAll[T](l1: Seq[T], l2: Seq[T]) = {
    if (l2 != Nil)
      l1.diff(l2).length == l1.length - l2.length
    else
      // An empty l2 never counts as contained.
      false
  }

  def isSame[T](l1: Seq[T], l2: Seq[T]) = (l1 == l2) || (l1.nonEmpty && l1.length == l2.length && l1.diff(l2).length == 0)
}
