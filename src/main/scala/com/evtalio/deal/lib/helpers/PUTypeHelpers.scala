package com.evtalio.deal.lib.helpers

import com.evtalio.deal.lib.rich._
import net.liftweb.common.{Box, Logger, Full}

/**
 * optionToInt calls get, so converting None throws NoSuchElementException. stringToOption turns a
 * null string into None.
 */
trait PUTypeImplicits extends PUDateImplicits {

    /** Enriquecer o tipo 'Logger' com a classe PULogger. */
    implicit def enrichLogger(in: Logger) = new PULogger(in)

    /** Enriquecer o tipo 'String' com a classe PUString. */
    implicit def enrichString(in: String) = new PUString(in)

    /** Enriquecer o tipo 'Boolean' com a classe PUBoolean. */
    implicit def enrichBoolean(in: Boolean) = new PUBoolean(in)

    /** Enriquecer o tipo 'Double' com a classe PUCurrency. */
    implicit def enrichDouble(in: Double) = new PUCurrency(in)

    /** Enriquecer o tipo 'List' com a classe PUList. */
    implicit def enrichList[A](in: List[A]) = new PUList(in)

    /** Transorma um elemento em um "Forward Pipeline". */
    implicit def operator[A](in: A): ForwardPipeline[A] = new ForwardPipeline(in)


    /** Implicitly convert Box[Double] to PUCurrency */
    implicit def enrichBoxDouble(box: Box[Double]): PUCurrency = box match {
        case Full(v) => new PUCurrency(v)
        // Empty and Failure both become 0.00, so a failed lookup reads as a zero amount.
        case _ => new PUCurrency(0.00D)
    }

    /** Implicitly convert Box[String] to PUString */
    implicit def enrichBoxString(box: Box[String]): PUString = box match {
        case Full(v) => new PUString(v)
        // Empty and Failure both become an empty string.
        case _ => new PUString("")
    }

    /** Implicitly convert Int to Option[Int] */
    implicit def intToOption(a: Int) = Option(a)

    /** Implicitly convert Option[Int] to Int */
    implicit def optionToInt(a: Option[Int]) = a.get

    /** Implicitly convert String to Option[String] */
    implicit def stringToOption(a: String) = Option(a)
}

/**
 * Um cruzamento dos helpers de tipo da aplicação.
 *
 */
trait PUTypeHelpers
    extends PUDateHelpers
    with PUTypeImplicits {

   /** Disponibiliza os tipos enriquecidos para ser usado na assinatura, se necessário. */
   type PULogger = com.evtalio.deal.lib.rich.PULogger
   /**
    * These aliases let signatures name the rich types without importing the rich package.
    */
   type PUString = com.evtalio.deal.lib.rich.PUString
   type PUBoolean = com.evtalio.deal.lib.rich.PUBoolean
   type PUCurrency = com.evtalio.deal.lib.rich.PUCurrency
   type PUList[A] = com.evtalio.deal.lib.rich.PUList[A]
   type ForwardPipeline[A] = com.evtalio.deal.lib.rich.ForwardPipeline[A]
}
