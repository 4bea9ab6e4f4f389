/*
 * Prunes a Lift JSON value down to the paths named by dot-separated filters such as "a.b",
 * recursing into nested values through the implicit conversion mixed in from JValueImplicits; an
 * empty filter list keeps a value whole.
 */
package com.evtalio.rest

import net.liftweb.json._

class JValueHelper(in: JValue) extends JValueImplicits {
  def filter(fl: List[String]): JValue = (fl, in) match {
    case (_, JNothing) => JNothing
    case (filterList, JField(name, value)) =>
      filterList match {
        case Nil => JField(name, value)
        case filter::tail =>
          val filterList = filter.split("\\.").toList.filterNot(_.isEmpty)
          filterList match {
            case Nil => return JField(name, value)
            // Consumes one path segment: a field named "a" under filter "a.b" keeps only its "b"
            // part, while a non-matching name yields JNothing.
            case hd::tl => if (name == hd) JField(name, value.filter(tl)) else JNothing
          }
      }
    case (Nil, JArray(arr)) => JArray(arr)
    case (filterList, JArray(arr)) =>
      // Arrays consume no segment; results are grouped by filter first, then by element order.
      val filtered = filterList.map(f => arr.map(ar => ar.filter(List(f)))).flatten.filterNot(_ == JNothing)
      JArray(filtered)
    case (Nil, JObject(jFields)) => JObject(jFields)
    case (filterList, JObject(jFields)) =>
      val filtered = filterList.map(fl =>
        jFields.map(f =>
          f.filter(List(fl)))
            ).flatten.filterNot(_ == JNothing).map(elem => elem.asInstanceOf[JField])
      JObject(filtered)
    case (_, jValue) => jValue
  }

}
