package com.evtalio.deal.exceptions

/**
 * The exception to be thrown when the Mongo Query sent is wrong.
 */
class MongoException extends Exception
