/*
 * Enumerates the two login modes for Clasika: email and SMS.
 */
package ir.telraren.app.feature.clasika

enum class ClasikaLoginMode { EMAIL, SMS }
