package com.evtalio.deal.lib.enums

import net.liftweb.util.Helpers._
import net.liftweb.common.{Box, Empty}
import com.evtalio.util.Loggable

/** Helper object to handle [[scala.Enumeration Enumeration]] types.
  * It allows conversion of an ID or a name to the corresponding [[scala.Enumeration.Value Enumeration.Value]] object,
  * if there is any.
  */
object EnumHelper extends Loggable {
	/** Allows conversion of a name to the corresponding [[scala.Enumeration.Value Enumeration.Value]] object.
	 *
	 * @param enum The base [[scala.Enumeration Enumeration]] object.
	 * @param name A supposed name to a value in the enum.
	 * @tparam E A subclass of [[scala.Enumeration Enumeration]].
	 * @return A [[net.liftweb.common.Full Full]]([[scala.Enumeration.Value Enumeration.Value]]) if there is a correspondent value or [[net.liftweb.common.Empty Empty]] otherwise.
	 */
	def nameToEnum[E <: Enumeration](enum: E, name: String): Box[E#Value] = {
		// The membership check sends unknown names to Empty; otherwise withName would throw, and
		// tryo would turn that into a Failure. Matching is exact and case-sensitive.
		val names = enum.values.map { _.toString }
		if(names.contains(name)) tryo { enum.withName(name) }
		else Empty
	}

	/** Allows conversion of an ID to the corresponding [[scala.Enumeration.Value Enumeration.Value]] object.
	 *
	 * @param enum The base [[scala.Enumeration Enumeration]] object.
	 * @param id A supposed ID to a value in the enum.
	 * @tparam E A subclass of [[scala.Enumeration Enumeration]].
	 * @return A [[net.liftweb.common.Full Full]]([[scala.Enumeration.Value Enumeration.Value]]) if there is a correspondent value or [[net.liftweb.common.Empty Empty]] otherwise.
	 */
	def idToEnum[E <: Enumeration](enum: E, id: Int): Box[E#Value] = {
		// Checking ids first makes an unknown id give Empty instead of a Failure from apply
		// throwing.
		val ids = enum.values.map { _.id }
		if(ids.contains(id)) tryo { enum.apply(id) }
		else Empty
	}
}
