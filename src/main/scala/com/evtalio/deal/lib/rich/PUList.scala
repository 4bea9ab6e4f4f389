package com.evtalio.deal.lib
package rich

import com.evtalio.deal.lib.helpers.PUTypeHelpers

import net.liftweb.common.{Box, Empty, Full}

class PUList[A](in: List[A]) extends PUTypeHelpers {
  // Returns a Full box containing the first element in the list or Empty.
  def safeList2Box: Box[A] = safeList2Box(_.head)
  /**
   * getValue only runs on a non-empty list, so head, min and max never throw.
   */
  protected def safeList2Box(getValue: List[A] => A): Box[A] = in match {
    case Nil => Empty
    case _ => Full(getValue(in))
  }
  
  // Returns a Full box containing the minimum value of this list or Empty.
  def minBox[B >: A](implicit cmp: Ordering[B]): Box[A] = safeList2Box(_.min(cmp))
  
  // Returns a Full box containing the maximum value of this list or Empty.
  def maxBox[B >: A](implicit cmp: Ordering[B]): Box[A] = safeList2Box(_.max(cmp))

  // Builds a new list using not repeated elements of this list.
  def distinctBy[B](f: A => B) = {
    val seen = collection.mutable.HashSet[B]()
    def iter(acc: List[A], list: List[A]): List[A] = list match {
      case Nil    => acc
      // f runs twice per new key. Later elements with a key already seen are dropped.
      case h :: t => if (seen(f(h))) iter(acc, t) else { seen += f(h); iter(h :: acc, t) }
    }
    // acc is built in reverse. For example, List(1,2,1) with identity gives List(1,2).
    iter(Nil, in).reverse
  }
}
