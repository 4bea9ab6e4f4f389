/*
 * Mixes the Rogue query DSL for Lift records into its implementors.
 */
package com.evtalio.util

import com.foursquare.rogue.LiftRogue
import net.liftweb.json.JsonDSL._

trait MongoDB extends LiftRogue
