package com.evtalio.deal.lib

import net.liftweb.common.{Box, Empty, Full}
import scala.io.Source
import helpers.PUTypeHelpers

trait Version extends PUTypeHelpers {
  final val Undefined = "undefined"

  def version: Box[String]

  def parseFunction: (java.io.InputStream) => Box[String] = (is: java.io.InputStream) => {
    // Lines are rejoined with "\n", so a trailing newline in the file is dropped.
    val str = Source.fromInputStream(is).getLines mkString "\n"
    // Whitespace-only content yields Empty, so literal falls back to Undefined.
    Full(str) filter (p => p != null && !p.trim.isEmpty)
  }

  def literal = version openOr Undefined

  def slug = literal.toSlug
}

object Version extends Version {
  // Read from the VERSION.txt resource on the context class loader
  override val version: Box[String] = {
    val inStream = Thread.currentThread.getContextClassLoader.getResourceAsStream("VERSION.txt")
    // without the resource, literal falls back to Undefined
    if (inStream == null) Empty
    else try {
      parseFunction(inStream)
    } finally {
      inStream.close()
    }
  }
}
