/*
 * Manages test configurations stored as JSON in the Redis hash ABTESTS_KEY, one field per test
 * name. Each operation writes to the hash and then reads every entry back through listAll, not the
 * locally cached listTests. checkTests then builds the returned report. addTest rejects inverted
 * ranges before writing anything.
 */
package com.evtalio.util

import net.liftweb.json.Serialization.write

trait ABTestCRUD extends ABTestDistribuition {

  def inactivateTest(test: ABTestConfig): ABTestCheckTest = {

    // active is a var, so this also changes the caller's instance.
    test.active = false
    redis.hset(ABTESTS_KEY, test.name, write(test))

    checkTests(listAll)
  }

  def removeTest(test: ABTestConfig): ABTestCheckTest = {

    redis.hdel(ABTESTS_KEY, test.name)
    checkTests(listAll)
  }

  def addTest(test: ABTestConfig): ABTestCheckTest = {

    validateTest(test) match {
      case Some(result) => result
      case _ => {
        // Sub-ranges are saved sorted by from. A test with an existing name is overwritten.
        val savingTest = ABTestConfig(test.name, test.from, test.to, test.active, test.tests.sortBy(ab => ab.from))
        redis.hset(ABTESTS_KEY, test.name, write(savingTest))
        checkTests(listAll)
      }
    }
  }

  protected def validateTest(test: ABTestConfig): Option[ABTestCheckTest] = {

    (test.from > test.to || test.tests.exists(t => t.from > t.to)) match {
      case false => None
      // Nothing is written. The error is reported together with the currently stored tests.
      case true => Some(ABTestCheckTest("", Nil, "from > to"::Nil, listAll))
    }
  }

  protected def checkTests(tests: List[ABTestConfig]): ABTestCheckTest = {

    // Compares each test with the one before it, and warns only when both are active. Take 1–30
    // followed by 31–50: they touch, so no warning. With 25–50 they overlap, and with 35–50 there
    // is a gap. Warnings are prepended, so they come out in reverse order.
    def iterate(result: List[String], before: ABTestConfig, tests: List[ABTestConfig]): List[String] = {

      tests match {
        case head :: tail => {
          val newResult = (before.active && head.active) match {
            case true if(head.from <= before.to) => "Os testes %s [from=%s até from=%s] e %s [from=%s até from=%s] estão sobrepostos, favor editar as faixas".format(before.name, before.from, before.to, head.name, head.from, head.to) :: result
            case true if(head.from > before.to + 1) => "Há um buraco entre os testes %s [from=%s até from=%s] e %s [from=%s até from=%s], favor editar as faixas".format(before.name, before.from, before.to, head.name, head.from, head.to) :: result
            case _ => result
          }
          iterate(newResult, head, tail)
        }
        case Nil => result
      }
    }

    val active = tests.filter(t => t.active).sortBy(_.from)
    val inactive = tests.filter(t => !t.active).sortBy(_.from)
    val sortedTests = active:::inactive

    val warnings = sortedTests match {
      case head :: tail => iterate(Nil, head, tail)
      case Nil => Nil
    }

    // The normal share is 100 minus the widths of the active tests. Ranges 1–30 and 31–50 sum to
    // 50, giving "Normal = 50%".
    val amount = active.map(t => t.to - t.from + 1).sum
    ABTestCheckTest(normal = "Normal = %s".format(100 - amount)+"%", warnings = warnings, errors = Nil, tests = sortedTests)
  }

}
