/*
 * Declares a lookup that returns a certificate's issuer, or null when none is found.
 */
package app.security.certificate

import java.security.cert.X509Certificate

interface CertificateLookup {
    fun findIssuerCertificate(certificate: X509Certificate): X509Certificate?
}
