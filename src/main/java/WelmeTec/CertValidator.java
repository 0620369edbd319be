/*
 * Decides whether a server certificate chain is accepted and logs each step under the certificates
 * category. A trusted-digest string is matched in order: "*" accepts all, then a ";"-separated
 * list of fingerprints is compared with each certificate's primary and secondary fingerprint, and
 * finally a PEM RSA public key is compared byte for byte with the parsed certificates. A null or
 * empty digest, or one equal to "trusted", returns the caller's bTrusted flag. The logging helpers
 * catch their own exceptions, and CertCollector gathers certificate bytes from CertStreamParser
 * callbacks.
 */
package WelmeTec;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CertValidator
{
	/**
	 * Logs at level 2 with the user attached to the category; exceptions thrown while logging are
	 * swallowed, so they never reach the caller.
	 */
	public static void logServerCertResult(String sUserId, DiagnosticLog daLog, String csCert, boolean bTrusted)
	{
		try
		{
			if (daLog != null)
				daLog.write(2, LogCategory.CERTIFICATES.withUser(sUserId), "Certificate validation complete. Server Certificate: [{0}] Accepted: {1}", csCert, StringUtil.booleanToString(bTrusted));
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Same as logUserCertResult with no user id attached.
	 */
	public static void logCertResult(DiagnosticLog daLog, String csCert, byte[] baServerCerts, boolean bTrusted)
	{
		logUserCertResult(null, daLog, csCert, baServerCerts, bTrusted);
	}

	public static void logUserCertResult(String sUserId, DiagnosticLog daLog, String csCert, byte[] baServerCerts, boolean bTrusted)
	{
		try
		{
			if (daLog != null)
			{
				// The level 4 check runs before the server bytes are hex encoded, so that encoding
				// is skipped when the level is off.
				if (daLog.isEnabled(4, LogCategory.CERTIFICATES))
					daLog.write(4, LogCategory.CERTIFICATES.withUser(sUserId), "Certificate validation complete. User Authorized SSL Cert: [{0}] Server Cert: [{1}] Accepted: {2}", csCert, StringUtil.toHex(baServerCerts), StringUtil.booleanToString(bTrusted));
			}
		}
		catch (Exception e)
		{
		}
	}

	public static void logCertList(DiagnosticLog daLog, ArrayList<byte[]> oCertList, boolean bServer)
	{
		try
		{
			// Writes one entry per certificate at level 5, e.g. the first server certificate
			// appears as "Server Cert0: [hex]" under a "Server Certs:" header.
			if (daLog != null && daLog.isEnabled(5, LogCategory.CERTIFICATES) && oCertList != null)
			{
				StringBuilder csLog = new StringBuilder();

				if(bServer)
					csLog.append("Server Certs:\r\n");
				else
					csLog.append("Client Certs:\r\n");

				for (int i = 0; i < oCertList.size(); i++)
				{
					if(bServer)
						csLog.append("Server Cert");
					else
						csLog.append("Client Cert");

					csLog.append(StringUtil.format("{0}: [{1}]\r\n", new String[] {i + "",StringUtil.toHex(oCertList.get(i))}));
				}

				daLog.write(5, LogCategory.CERTIFICATES, csLog.toString());
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Returns true only on a "*" digest, a fingerprint match or a public-key match; with no usable
	 * digest it returns bTrusted, and every other path returns false.
	 */
	public static boolean validateCertificate(String sUserId, String csTrustedDigest, DiagnosticLog daLog, byte[] baServerCerts, boolean bTrusted) throws CommandException
	{
		ArrayList<byte[]> oCerts = null;
		boolean bRet = false;

		try
		{
			if (csTrustedDigest != null && csTrustedDigest.length() > 0 && !csTrustedDigest.toLowerCase().equals("trusted"))
			{
				// If "*", we trust all certs
				if (csTrustedDigest.equals("*"))
				{
					logUserCertResult(sUserId, daLog, csTrustedDigest, baServerCerts, true);

					return true;
				}

				// Parses baServerCerts as format 9 into a collector; getCerts returns null when no
				// certificate was reported, and the size call below then throws into the catch,
				// giving false.
				CertCollector oColl = new CertCollector();
				CertStreamParser oCs = new CertStreamParser(oColl);

				// Server certificates
				oCs.setFormat(9);
				oCs.setData(baServerCerts);
				oCs.parse();

				oCerts = oColl.getCerts();
				String csCertDescription = "";

				// remove all spaces and colons in the trusted phrase
				String csDigest = csTrustedDigest.replaceAll(" ", "");
				// E.g. "AB:CD EF" becomes "ABCDEF" before being split and compared.
				csDigest = csDigest.replaceAll(":", "");

				String[] csCertFingerPrints = null;
				CertStreamParser oCertStreamParser = new CertStreamParser();

				// multiple certfingerprints are separated by ";"
				if (csDigest.indexOf(";") > -1)
					csCertFingerPrints = csDigest.split(";");
				else
					csCertFingerPrints = new String[] { csDigest };
					
				// Each fingerprint is tried against every certificate in turn; the first match on
				// either fingerprint returns true at once, so later certificates are neither
				// described nor logged.
				for (String sFingerprint : csCertFingerPrints)
				{
				
					for (int j=0;j<oCerts.size();j++)
					{
						// One parser is reused across iterations and reset before each certificate
						// is loaded into it.
						oCertStreamParser.reset();					
						oCertStreamParser.setCertificate(oCerts.get(j));
						
						csCertDescription = describeCert(oCertStreamParser);
						if (daLog != null)
						{
						// A certificate's description is logged only when the caller has not
						// already marked it trusted.
						if(!bTrusted)
							logServerCertResult(sUserId,daLog,csCertDescription,bTrusted);
						}
						// first try the primary fingerprint
						if(sFingerprint.equalsIgnoreCase(oCertStreamParser.getPrimaryFingerprint()))
						{
							logUserCertResult(sUserId, daLog, csTrustedDigest, baServerCerts, true);
							return true;
						}
						// if not found, then try the secondary fingerprint
						else if(sFingerprint.equalsIgnoreCase(oCertStreamParser.getSecondaryFingerprint()))
						{
							logUserCertResult(sUserId, daLog, csTrustedDigest, baServerCerts, true);
							return true;
						}
					}
					
				}
				

				// if trust passed is a public key
				//
				if ((csTrustedDigest.startsWith("-----BEGIN RSA PUBLIC KEY-----")) )
				{
					bRet = false;
					// Parse the public key
					CertCollector oPublicCollector = new CertCollector();
					
					// The shared parser is reset and pointed at a fresh collector, so the key
					// bytes land in oPublicCollector and not in the server list.
					oCertStreamParser.reset();
					oCertStreamParser.setHandler(oPublicCollector);
					oCertStreamParser.setFormat(9);
					oCertStreamParser.setPemData(csTrustedDigest);
					oCertStreamParser.parse();
					
					ArrayList<byte[]> oPublicKeyCerts = oPublicCollector.getCerts();
					
					// Compare publichKeyCerts and oCerts
			
					for(int index = 0; index < oCerts.size(); index++)
					{
						byte[] baServerCert = oCerts.get(index);
						
						for (int pubKeyCertIdx=0; pubKeyCertIdx<oPublicKeyCerts.size(); pubKeyCertIdx++)
						{
							
							if (StringUtil.bytesEqual(baServerCert, oPublicKeyCerts.get(pubKeyCertIdx)))
							{
								bRet = true;
							break;
							}
						}

						if (bRet)
					break;
			}
		
					if (bRet)
					{
						// This success is logged through logCertResult, so unlike the fingerprint
						// matches it carries no user id.
						logCertResult(daLog, csTrustedDigest, baServerCerts, true);
						return true;
					}
		}
			}
			else
			{
				// No trusted digest given
				if(!bTrusted)
				{
					CertCollector oColl = new CertCollector();
					CertStreamParser oCs = new CertStreamParser(oColl);
				
					// Server certificates
					oCs.setFormat(9);
					oCs.setData(baServerCerts);
					oCs.parse();

					oCerts = oColl.getCerts();
					String csCertDescription = "";

					for (int i = 0; i < oCerts.size(); i++)
					{
						oCs.setCertificate(oCerts.get(i));
						csCertDescription = describeCert(oCs);
						if(!bTrusted)
						{
							logServerCertResult(sUserId,daLog,csCertDescription,bTrusted);
						}
				}
						}
				logUserCertResult(sUserId,daLog,csTrustedDigest,baServerCerts,bTrusted);
				return bTrusted;
			}
		}

		catch (Throwable e)
		{
			// Any Throwable raised while parsing or comparing, errors included, makes the result
			// false.
			bRet = false;
		}

		// Every path reaching here returns false; the parsed list is logged first whenever parsing
		// produced one.
		if (oCerts != null)
			logCertList(daLog,oCerts,true);

		return bRet;
	}

	public static String describeCert(CertStreamParser oCs)
	{
		// Reads fields from whichever certificate the parser last loaded.
		return StringUtil.format("Subject: {0} SubjectAltNames: {1} Issuer: {2} Expires: {3}", new String[] { oCs.getSubject(), oCs.getSubjectAltNames(), oCs.getIssuer(), oCs.getExpires() });
	}

	public static String describeX509Certificate(X509Certificate cert)
	{
		String subjectAltNames = "";

		try
		{
			StringBuilder builder = new StringBuilder();
			// Each alternative name comes as a two-entry list of type code and value; only String
			// values are kept, joined with ", ", and others such as byte-array values are skipped.
			Collection altNames = cert.getSubjectAlternativeNames();

			if (altNames != null)
			{
				Object altName;
				Iterator i = altNames.iterator();

				while (i.hasNext())
				{
					altName = i.next();

					if (altName instanceof Collection && ((Collection)altName).size() == 2)
					{
						Collection c = (Collection) altName;
						Iterator iter = c.iterator();
						Object altNameValue;

						iter.next();
						altNameValue = iter.next();
						if (altNameValue instanceof String)
						{
							if (builder.length() > 0)
								builder.append(", ");

							builder.append((String) altNameValue);
						}
					}
				}
			}

			subjectAltNames = builder.toString();
		}
		catch (CertificateParsingException cpex)
		{
			// A parse failure puts a placeholder in the description instead of throwing.
			subjectAltNames = "<could not parse>";
		}

		return StringUtil.format("Subject: {0} SubjectAltNames: {1} Issuer: {2} Expires: {3}", new String[]
		{
			cert.getSubjectDN().toString(),
			subjectAltNames,
			cert.getIssuerDN().toString(),
			cert.getNotAfter().toString()
		});
	}

	/**
	 * Keeps the bytes of each certificate reported through addCert in report order, duplicates
	 * included; getCerts returns null until the first addCert.
	 */
	static class CertCollector implements CertificateHandler
	{
		private ArrayList<byte[]> certs;

		public ArrayList<byte[]> getCerts()
		{
			return certs;
		}

		/** Certificate handler callback (ignored). */
		@Override
		public void onCertPart(byte[] baCert, String sType, String sSubjectName, String sIssuerName, int iOffset, int iLength) {}

		/** Certificate handler callback. */
		@Override
		public void addCert(byte[] baCert, String sType, String sSubjectName, String sIssuerName, boolean isCa)
		{
			if (certs == null)
				certs = new ArrayList<byte[]>();

			certs.add(baCert);
		}

		/** Certificate handler callback (ignored). */
		@Override
		public void onCertEvent(int iCode, String sMessage, String sDetail) {}
	}
}
