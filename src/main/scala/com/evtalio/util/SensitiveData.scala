/*
 * Masks credit card numbers and CPF numbers inside free text. Each regex collects its matches from
 * the input, and each match is then overwritten by a copy that keeps only its first and last four
 * characters. Card numbers are masked before CPF numbers.
 */
package com.evtalio.util

trait SensitiveData {

  val visa_regex = "4[0-9]{12}(?:[0-9]{3})?".r
  val mastercard_regex = "5[1-5][0-9]{14}".r
  val amex_regex = "3[47][0-9]{13}".r
  val diners_regex = "3(?:0[0-5]|[68][0-9])[0-9]{11}".r
  val hipercard_regex_1 = "3841[046]0\\d{13}".r
  val hipercard_regex_2 = "606282\\d{10}".r
  val cpf_regex = "[0-9]{3}\\.[0-9]{3}\\.[0-9]{3}\\-[0-9]{2}".r

  // Keeps the first and last four characters and replaces the rest with '*'
  private def mask(in:String):String = {
    // Every pattern matches at least 13 characters, so these substrings stay in range; e.g.
    // 4111111111111111 becomes 4111********1111.
    val start = in.substring(0,4)
    val middle = in.substring(4, in.length - 4).map(_ => '*')
    val end = in.substring(in.length - 4, in.length)
    start + middle + end
  }

  /**
   * Replaces the first remaining occurrence of each listed match in turn, so a number found twice
   * is masked twice.
   */
  private def replacer(acc:String, l:List[String]):String = l match {
    case Nil => acc
    case head :: tl => replacer(acc.replaceFirst(head, mask(head)), tl)
  }

  protected[util] def maskCreditCard(in:String):String = {
    val hipercard2 = hipercard_regex_2.findAllIn(in).toList
    val hipercard1 = hipercard_regex_1.findAllIn(in).toList
    val diners = diners_regex.findAllIn(in).toList
    val amex = amex_regex.findAllIn(in).toList
    val visa= visa_regex.findAllIn(in).toList
    val mastercard = mastercard_regex.findAllIn(in).toList

    // All lists come from the unmasked input, so a match whose digits an earlier replacement has
    // already starred is no longer found and stays as it is.
    replacer(in, hipercard2 ::: hipercard1 ::: diners ::: amex ::: visa ::: mastercard)
  }

  protected[util] def maskCPF(in:String):String = {
    replacer(in, cpf_regex.findAllIn(in).toList)
  }

  def treatSensitiveData(msg:String): String = maskCPF(maskCreditCard(msg))

}

object SensitiveData extends SensitiveData
