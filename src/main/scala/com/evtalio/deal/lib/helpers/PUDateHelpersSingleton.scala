package com.evtalio.deal.lib.helpers

/**
 * Biblioteca de manipulação de Datas
 * Utiliza como base a biblioteca Joda-Time ou scala-time
 */

trait PUDateHelpersSingleton {

  /**
   * Objeto de apoio para mixar a biblioteca de manipulação de datas
   */

  private object singleton extends PUDateHelpers

  /**
   * The private object is created once per instance of the mixing class, on first access.
   */
  protected def PUDateHelpers: PUDateHelpers = singleton
}
