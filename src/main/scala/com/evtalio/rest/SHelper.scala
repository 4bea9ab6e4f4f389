/*
 * Reads parameters of the current Lift request through S and returns them as Options or Lists;
 * values that fail to parse are dropped silently, so a malformed value looks the same as an absent
 * one.
 */
package com.evtalio.rest

import net.liftweb.util.BasicTypesHelpers._
import org.bson.types.ObjectId
import com.evtalio.rest.extractor.ObjectIdParam
import net.liftweb.http.S

trait SHelper {
  /**
   * Blank values become None, but a kept value is not trimmed, so " 7 " stays " 7 ".
   */
  def getParam(name: String): Option[String] =  S.param(name).filter(s => s.trim.nonEmpty)
  def getIntParam(name: String): Option[Int] =  S.param(name).map(p => AsInt.unapply(p)).filter(o => o.nonEmpty).map(o => o.get)
  def getObjectIdParam(name: String): Option[ObjectId] =  S.param(name).map(p => ObjectIdParam.unapply(p)).filter(o => o.nonEmpty).map(o => o.get)
  // The list variants accept repeated parameters as well as comma-separated values, without duplicates
  def getParams(name: String): List[String] = S.params(name).map(s => s.split(",")).flatten.distinct
  /**
   * Example: a=1,2&a=2,x gives List(1, 2), because "x" fails AsInt and the second 2 is removed.
   */
  def getIntParams(name: String): List[Int] = S.params(name).map(s => s.split(",")).flatten.map(p => AsInt.unapply(p)).filter(o => o.nonEmpty).map(o => o.get).distinct
  def getObjectIdParams(name: String): List[ObjectId] = S.params(name).map(s => s.split(",")).flatten.map(p => ObjectIdParam.unapply(p)).filter(o => o.nonEmpty).map(o => o.get).distinct
}
