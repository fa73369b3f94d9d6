/*
 * Checks that a TLS peer certificate matches the host being connected to. verify takes the peer's
 * certificate and calls verifyHostname, which picks a route by testing the host against
 * ipAddressPattern. IP hosts are compared case-insensitively with the certificate's iPAddress
 * alternative names. Other hosts must be printable ASCII; they are lowercased and matched against
 * dNSName entries, allowing a single wildcard at the start. Only subject alternative names are
 * consulted, and strictWildcard, fixed at construction, narrows which wildcard patterns are
 * accepted.
 */
package com.vivo.unionsdk.ssl;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {
   private static final Pattern ipAddressPattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 12));
   /**
    * When true, a wildcard pattern must contain a '.' between its first two characters and the
    * trailing dot, so a pattern that covers only one label after the wildcard is refused.
    */
   private final boolean strictWildcard;

   public CertHostnameVerifier(boolean strictWildcard) {
      this.strictWildcard = strictWildcard;
   }

   public static boolean isIpAddress(String host) {
      return ipAddressPattern.matcher(host).matches();
   }

   private boolean verifyIpAddress(String ipAddress, X509Certificate certificate) {
      // subject alternative name type 7 = iPAddress
      List names = getSubjectAltNames(certificate, 7);
      int count = names.size();

      for(int i = 0; i < count; ++i) {
         if (ipAddress.equalsIgnoreCase((String)names.get(i))) {
            return true;
         }
      }

      return false;
   }

   public boolean verifyHostname(String host, X509Certificate certificate) {
      return isIpAddress(host)?this.verifyIpAddress(host, certificate):this.verifyDnsName(host, certificate);
   }

   @Override
   public boolean verify(String host, SSLSession session) {
      try {
         // Index 0 of the chain is the peer's own certificate; SSLPeerUnverifiedException is a
         // subclass of SSLException, so an unauthenticated session yields false.
         X509Certificate certificate = (X509Certificate)session.getPeerCertificates()[0];
         return this.verifyHostname(host, certificate);
      } catch (SSLException e) {
         return false;
      }
   }

   private boolean verifyDnsName(String host, X509Certificate certificate) {
      if (!isPrintableAscii(host)) {
         return false;
      } else {
         // Locale.US keeps lowercasing independent of the device locale, so locale-specific case
         // rules cannot change how the host compares.
         host = host.toLowerCase(Locale.US);
         // subject alternative name type 2 = dNSName
         List names = getSubjectAltNames(certificate, 2);
         int count = names.size();

         for(int i = 0; i < count; ++i) {
            String pattern = (String)names.get(i);
            if (this.matchDnsName(host, pattern)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Each alternative-name entry is a list of an Integer type followed by its value. Entries that
    * are shorter than two, or that have a null type or value, are skipped. A null collection or a
    * parsing failure gives an empty list, which makes the callers return false.
    */
   private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
      ArrayList result = new ArrayList();

      try {
         Collection altNames = certificate.getSubjectAlternativeNames();
         if (altNames == null) {
            return Collections.emptyList();
         } else {
            Iterator iterator = altNames.iterator();

            while(iterator.hasNext()) {
               List entry = (List)iterator.next();
               if (entry != null && entry.size() >= 2) {
                  Integer entryType = (Integer)entry.get(0);
                  if (entryType != null && entryType == type) {
                     String value = (String)entry.get(1);
                     if (value != null) {
                        result.add(value);
                     }
                  }
               }
            }

            return result;
         }
      } catch (CertificateParsingException e) {
         return Collections.emptyList();
      }
   }

   private boolean matchDnsName(String host, String pattern) {
      // A null or empty host or pattern, or one that starts or ends with the rejected strings,
      // fails at once.
      if (host != null && host.length() != 0 && !host.startsWith(StringDecoder2.decode(new byte[]{}, 51)) && !host.endsWith(StringDecoder2.decode(new byte[]{}, 203)) && pattern != null && pattern.length() != 0 && !pattern.startsWith(StringDecoder2.decode(new byte[]{}, 227)) && !pattern.endsWith(StringDecoder2.decode(new byte[]{}, 55))) {
         if (!host.endsWith(StringDecoder2.decode(new byte[]{}, 100))) {
            host = host + '.';
         }

         if (!pattern.endsWith(StringDecoder.decode(new byte[]{24}, 54))) {
            pattern = pattern + '.';
         }

         // The pattern is checked only after the trailing '.' has been appended; since '.' is
         // printable, that step cannot cause this check to fail.
         if (!isPrintableAscii(pattern)) {
            return false;
         } else {
            pattern = pattern.toLowerCase(Locale.US);
            if (!pattern.contains(StringDecoder.decode(new byte[]{-97}, 181))) {
               return host.equals(pattern);
            } else if (pattern.startsWith(StringDecoder.decode(new byte[]{-112, -66}, 186)) && pattern.indexOf(42, 1) == -1) {
               // The '*' in the pattern must stand for at least one character of the host, so a
               // host shorter than the pattern cannot match.
               if (host.length() < pattern.length()) {
                  return false;
               } else if (StringDecoder2.decode(new byte[]{}, 206).equals(pattern)) {
                  return false;
               } else if (this.strictWildcard && pattern.substring(2, pattern.length() - 1).indexOf(46) < 0) {
                  return false;
               } else {
                  String suffix = pattern.substring(1);
                  if (!host.endsWith(suffix)) {
                     return false;
                  } else {
                     // the wildcard must not span more than one label
                     int prefixLength = host.length() - suffix.length();
                     return prefixLength <= 0 || host.lastIndexOf(46, prefixLength - 1) == -1;
                  }
               }
            } else {
               return false;
            }
         }
      } else {
         return false;
      }
   }

   /**
    * Accepts only characters 33 to 126, which excludes spaces, control characters and non-ASCII;
    * null gives false and an empty string gives true.
    */
   public static boolean isPrintableAscii(String text) {
      if (text == null) {
         return false;
      } else {
         char[] chars = text.toCharArray();
         char[] charsCopy = chars;
         int length = chars.length;

         for(int i = 0; i < length; ++i) {
            char c = charsCopy[i];
            if (c <= 32 || c >= 127) {
               return false;
            }
         }

         return true;
      }
   }
}
