/*
 * Builds AWS credentials from the aws.access_key and aws.secret_key properties, using an empty
 * string for either one that is unset.
 */
package com.evtalio.deal.config

import com.amazonaws.auth.BasicAWSCredentials
import net.liftweb.util.Props

object AwsCredentials {
  def getCredentials = {
    val AWS_ACCESS_KEY = Props.get("aws.access_key") openOr ""
    val AWS_SECRET_KEY = Props.get("aws.secret_key") openOr ""
    new BasicAWSCredentials(AWS_ACCESS_KEY, AWS_SECRET_KEY)
  }
}
