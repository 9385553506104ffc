/*
 * Indexes CA certificates by subject name, then finds a certificate's issuer by matching the
 * issuer name and checking the signature. Certificates that share a subject go into one
 * insertion-ordered set, so equal certificates collapse into one entry.
 */
package app.security.certificate

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class IssuerCertificateLookup(vararg caCerts: X509Certificate) : CertificateLookup {
    @JvmField
    val certificatesByIssuer: LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>> =
        LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>>().apply {
            for (cert in caCerts) {
                getOrPut(cert.subjectX500Principal) { linkedSetOf() }.add(cert)
            }
        }

    override fun findIssuerCertificate(certificate: X509Certificate): X509Certificate? {
        val issuer = certificate.issuerX500Principal
        val candidates = certificatesByIssuer[issuer] ?: return null
        // Any exception from verify rejects that candidate. The first candidate in insertion order
        // that verifies is returned.
        return candidates.firstOrNull { candidate ->
            try {
                certificate.verify(candidate.publicKey)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return other === this ||
            other is IssuerCertificateLookup &&
            other.certificatesByIssuer == certificatesByIssuer
    }

    override fun hashCode(): Int = certificatesByIssuer.hashCode()
}
