package com.bravavex.jpdf.digest;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.pkcs.SignerInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.X509Name;
import com.bravavex.jpdf.keystore.ui.CertificateUtils;
import com.bravavex.util.TraceLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Represents a PKCS#7 signature.
 * 
 * A CMS data structure includes a ContentInfo element, which in turn may
 * include a SignedData element. The SignedData element in its turn includes
 * one or more SignerInfo elements and each of the
 * SignerInfo elements is used in the signature verification process.
 * This class parses the most relevant fields of ASN.1 DER encoded data:
 * certificates, CRLs, signer certificate, signature and content. It also
 * provides methods that supports building the signature.
 */
public final class CmsSignature implements PKCSObjectIdentifiers {

   /**
    * Identifiers are kept encoded in the class file and
    * decoded when the class is loaded.
    */
   private static final String

      digestOidA = decode(""),
      digestOidB = decode(""),
      digestOidC = decode(""),
      digestOidD = decode(""),
      digestOidE = decode(""),
      digestOidF = decode(""),
      dataContentOid = decode(""),
      keyOidA = decode(""),
      keyOidB = decode(""),
      signedAttrOid = decode(""),
      signedDataOid = decode("");

   /**
    * Encoded texts, decoded when the class is loaded.
    */
   private static final String[] strings = {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
   };

   /**
    * PKCS#7 version.
    */
   private int version;

   /**
    * PKCS#7 data version.
    */
   private int dataVersion;

   /**
    * OIDs for digest algorithms.
    */
   private Set digestAlgorithmOids;

   /**
    * Signature certificate chain.
    */
   private Collection certificates;

   /**
    * Signature CRLs.
    */
   private Collection crls;

   /**
    * Signer certificate.
    */
   private X509Certificate signerCertificate;

   /**
    * Raw signature bytes.
    */
   private byte[] signatureBytes;

   /**
    * Raw signed data. Set only when parsing the raw signature.
    */
   private SignedData signedData;

   /**
    * OID of the digest algorithm used in signature.
    */
   private String digestAlgorithm;

   /**
    * OID of key algorithm used for signature.
    */
   private String signatureAlgorithm;

   /**
    * Engine for signature building and verification.
    */
   private Signature signatureEngine;

   /**
    * Digest of signature content.
    */
   private byte[] contentDigest;

   /**
    * Message digest engine used for digest updates during
    * signature process.
    */
   private MessageDigest messageDigestEngine;

   /**
    * Signature private key.
    */
   private transient PrivateKey privateKey;

   /**
    * Signature raw signed attributes.
    */
   private byte[] signedAttributes;

   /**
    * Contains the expected message digest, expected to
    * be contained into signed attributes. If present, it is
    * compared with the computed digest when verifying the
    * signature.
    */
   private byte[] expectedDigest;

   /**
    * Decode a string by XOR with a repeating five-value key.
    *
    * @param encoded Encoded string.
    * @return Decoded, interned string.
    */
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 118;
               break;
            case 1:
               key = 62;
               break;
            case 2:
               key = 83;
               break;
            case 3:
               key = 103;
               break;
            default:
               key = 58;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * Create a CmsSignature from PKCS#7 encoded data.
    *
    * @param encodedData PKCS#7 encoded signature.
    * @throws SecurityException Improperly encoded data.
    * @throws CertificateException Certificate error.
    * @throws CRLException CRL error.
    */
   public CmsSignature(byte[] encodedData) throws SecurityException, CRLException, CertificateException {
      ASN1InputStream parser = 
         new ASN1InputStream(new ByteArrayInputStream(encodedData));
      ASN1Primitive rootElement;
      try {
         rootElement = parser.readObject();
      } catch (IOException e) {
         throw new SecurityException(strings[14]);
      }

      if (!(rootElement instanceof ASN1Sequence)) {
         throw new SecurityException(strings[10]);
      }

      ContentInfo contentInfo = ContentInfo.getInstance(rootElement);
      ASN1Encodable contentInfoClass = contentInfo.getContentType();

      if (!contentInfoClass.equals(PKCSObjectIdentifiers.signedData)) {
         throw new SecurityException(strings[12] + contentInfo.getContentType().getId());
      }

      signedData = SignedData.getInstance(contentInfo.getContent());
      contentDigest = null;

      try {
         /*
          * If content exists, get it as prefetched content
          * digest. If not, the content digest stays null.
          */
          ASN1Encodable content = 
             signedData.getContentInfo().getContent();
          ASN1OctetString hexBytes =
             (DEROctetString) content;

         if (hexBytes != null) {
             contentDigest = hexBytes.getOctets();
         }
      } catch (Exception e) {
         /*
          * No content present in this signature.
          */
      }

      CertificateFactory cf = CertificateFactory.getInstance(strings[11]);
      certificates = new ArrayList();
      ASN1Set cas = signedData.getCertificates();

      if (cas != null) {
         /*
          * Array of certificates contained in signature.
          */
         Enumeration certificateEnumeration = ASN1Set.getInstance(signedData.getCertificates()).getObjects();

         /*
          * Process certificates in this signature.
          */
         while (certificateEnumeration.hasMoreElements()) {
            /*
             * Get certificate object.
             */
            ASN1Primitive certificate = (ASN1Primitive) certificateEnumeration.nextElement();
            byte[] bytes = CertificateUtils.serialize(certificate);

            if (bytes != null) {
               /*
                * Create X509 certificate instance.
                */
               certificates.add(cf.generateCertificate(new ByteArrayInputStream(bytes)));
            }
         }
      }

      crls = new ArrayList();
      cas = signedData.getCRLs();

      if (cas != null) {
         /*
          * Array of CRLs contained in signature.
          */
         Enumeration crlEnumeration = ASN1Set.getInstance(signedData.getCRLs()).getObjects();

         /*
          * Process CRLs entries.
          */
         while (crlEnumeration.hasMoreElements()) {
            /*
             * Get CRL object.
             */
            ASN1Primitive crl =
               (ASN1Primitive) crlEnumeration.nextElement();
            byte[] bytes =
               CertificateUtils.serialize(crl);

            if (bytes != null) {
               crls.add(cf.generateCRL(new ByteArrayInputStream(bytes)));
            }
         }
      }

      /*
       * Load PKCS#7 version.
       */
       version = signedData.getVersion().getValue().intValue();

      /*
       * Digest algorithms OIDs.
       */
       digestAlgorithmOids = new HashSet();

      /*
       * Retrieve digest algorithms and fill their OIDs.
       */
      cas = signedData.getDigestAlgorithms();
      Enumeration digestAlgorithmsEnumeration = cas.getObjects();

      while (digestAlgorithmsEnumeration.hasMoreElements()) {
         ASN1Sequence algorithmType = (ASN1Sequence)digestAlgorithmsEnumeration.nextElement();
         ASN1ObjectIdentifier digestAlgOid = (ASN1ObjectIdentifier)algorithmType.getObjectAt(0);

         /*
          * Store digest algorithm.
          */
         digestAlgorithmOids.add(digestAlgOid.getId());
      }

      cas = signedData.getSignerInfos();
      if (cas.size() != 1) {
         /*
          * Additional not-understood signer infos.
          */
         throw new SecurityException(strings[13]);
      }

      SignerInfo signerInfos = SignerInfo.getInstance(
         cas.getObjectAt(0));
      /*
       * Data version.
       */
      dataVersion =
         signerInfos.getVersion().getValue().intValue();

      /*
       * Extract the signer SN identifier and store the digest algorithm OID.
       */
       IssuerAndSerialNumber sid =
          signerInfos.getIssuerAndSerialNumber();
       ASN1Integer certSerial =
          sid.getCertificateSerialNumber();
       BigInteger signerSerial =
          certSerial.getValue();

      /*
       * Find signer certificate.
       */

       for (Iterator iterator = certificates.iterator(); iterator.hasNext();) {
         /*
          * Get next certificate.
          */
         X509Certificate x509Certificate =
             (X509Certificate) iterator.next();

         /*
          * Check if certificate serial number matches
          * the signerInfo SN field.
          */
         if (signerSerial.equals(x509Certificate.getSerialNumber())) {
            /*
             * Signer certificate found.
             */
             signerCertificate = x509Certificate;
             break;
         }
      }

      if (signerCertificate == null) {
         /*
          * Retry matching with the serial number's positive value.
          */
          signerSerial =
             sid.getCertificateSerialNumber().getPositiveValue();
         /*
          * Find signer certificate.
          */

          for (Iterator certificateIterator = certificates.iterator(); certificateIterator.hasNext();) {
            /*
             * Get next certificate.
             */
            X509Certificate x509Certificate =
                (X509Certificate) certificateIterator.next();

            /*
             * Check if certificate serial number matches
             * the signerInfo SN field.
             */
            if (signerSerial.equals(x509Certificate.getSerialNumber())) {
               /*
                * Signer certificate found.
                */
                signerCertificate = x509Certificate;
                break;
            }
         }

         if (signerCertificate == null) {
            throw new SecurityException(strings[15] +  
                signerSerial.toString(16) + '\'');
         }

         /*
          * Digest algorithm OID.
          */
          digestAlgorithm =
             signerInfos.getDigestAlgorithm().getAlgorithm().getId();
      } else {
         /*
          * Digest algorithm OID.
          */
          digestAlgorithm =
             signerInfos.getDigestAlgorithm().getAlgorithm().getId();
      }

      /*
       * Load signature bytes.
       */
      ASN1OctetString signature =
         signerInfos.getEncryptedDigest();
      signatureBytes =
         signature.getOctets();

      /*
       * Load authenticated attributes.
       */
      ASN1Set attributes =
         signerInfos.getAuthenticatedAttributes();

      /*
       * Parse authenticated attributes.
       */
      if (attributes != null) {
         ASN1Primitive rawAttributes = attributes.toASN1Primitive();
         signedAttributes = CertificateUtils.serialize(rawAttributes);

         ASN1Set attrSet = (ASN1Set) rawAttributes;
         for (int in = 0; in < attrSet.size(); in++) {
            ASN1Sequence attrumpy = 
               (ASN1Sequence)attrSet.getObjectAt(in);

            ASN1ObjectIdentifier attrOid =
               (ASN1ObjectIdentifier) attrumpy.getObjectAt(0);

            if (attrOid.getId().equals(signedAttrOid)) {
               /* Extract and store expected message digest.
                * Attribute should have a non-tagged
                * set which contains a value of OCTET_STRING
                * type.
                */
                ASN1Set messageDigestAttrs =
                   (ASN1Set) attrumpy.getObjectAt(1);

                DEROctetString messageDigestSquash =
                   (DEROctetString) messageDigestAttrs.getObjectAt(0);

               /* 
                * Store expected digest, compared during verification.
                */
               this.expectedDigest = messageDigestSquash.getOctets();
               break;
            }
         }
      }

      /*
       * Signature algorithm OID is used for verification.
       */
      signatureAlgorithm =
         signerInfos.getDigestEncryptionAlgorithm().getAlgorithm().getId();

      initEngines();
   }

   /**
    * Generate a PKCS#7 signature using a private key and its
    * certificate chain. If need be, the content signature digest may
    * be automatically generated during signature; in this case, the
    * contentDigestAlgorithm argument may be provided with the
    * digest algorithm which is defined in JDK when a
    * MessageDigest instance is created with it.
    *
    * @param signerKey Signer's private key.
    * @param certificates Certificate chain.
    * @param contentDigestAlgorithm Content digest algorithm.
    * @param generateContentDigest If true, content digest is to be
    * automatically generated during signature process.
    * @throws SecurityException No certificates specified.
    * @throws InvalidKeyException Key error.
    * @throws NoSuchAlgorithmException Digest algorithm unknown.
    */
   public CmsSignature(PrivateKey signerKey,
                       X509Certificate[] certificates,
                       String contentDigestAlgorithm,
                       boolean generateContentDigest)
      throws SecurityException, InvalidKeyException, NoSuchAlgorithmException {
      /*
       * At least the signer certificate must be present.
       */
      if (certificates.length < 1) {
         throw new SecurityException(strings[4]);
      }

      /*
       * Store private key and build digest algorithm
       * OID.
       */

       privateKey = signerKey;
      digestAlgorithm =
         digestOidFor(contentDigestAlgorithm);

      /*
       * Generate digest of signature content during signature
       * process.
       */
      if (generateContentDigest) {
         /*
          * Do not update digest during signature.
          */
         contentDigest = new byte[0];

         /*
          * Create content digest engine.
          */

          messageDigestEngine =
             MessageDigest.getInstance(contentDigestAlgorithm);
      } else {
         /*
          * No content digest engine.
          */

          messageDigestEngine =
             null;
      }

      /*
       * Build new PKCS#7 structure. First, build a PKCS#7 signed
       * data version 1.
       */
       dataVersion =
          version = 1;

       this.certificates =
         new ArrayList();
       crls =
         new ArrayList();

       digestAlgorithmOids =
         new HashSet();

      /*
       * First digest algorithm.
       */
       digestAlgorithmOids.add(
         digestAlgorithm);
       signerCertificate = certificates[0];

      /*
       * Add all certificates to certificate list.
       */
      for (int i = 0; i < certificates.length; i++) {
         this.certificates.add(certificates[i]);
      }

      /*
       * Compute signature algorithm identifier.
       */
       signatureAlgorithm = keyAlgorithmOid(
         signerKey.getAlgorithm());

      /*
       * Initialize signature engine.
       */
       signatureEngine =
          Signature.getInstance(getSignatureAlgorithm());
       signatureEngine.initSign(signerKey);
   }

   /**
    * Construct a new signature from certificates and a signature
    * provided "offline" (raw encoded signature).
    *
    * @param certificates Signature certificate chain.
    * @param signature Encoded signature.
    * @param keyId Key algorithm name.
    * @param signatureId Digest algorithm name.
    * @throws NoSuchAlgorithmException Algorithm error.
    */
   public CmsSignature(X509Certificate[] certificates,
                       byte[] signature,
                       String keyId,
                       String signatureId)
      throws NoSuchAlgorithmException {
      /*
       * Signer certificate will be the first.
       */
       signerCertificate = certificates[0];

      /*
       * Build digest algorithm identifier.
       */
      digestAlgorithm =
         digestOidFor(
         signatureId);
      signatureAlgorithm =
         keyAlgorithmOid(
         keyId);

      /*
       * Certificate revocation lists.
       */
       crls =
         new HashSet();

      /*
       * Current PKCS#7 version is 1.
       */
       version =
          dataVersion =
             1;

      /*
       * Digest algorithm OIDs are stored in a set.
       */
       digestAlgorithmOids =
         new HashSet();
       digestAlgorithmOids.add(
         digestAlgorithm);
       this.certificates =
         new ArrayList();

      /*
       * Fill certificate chain, including signer.
       */
      for (int i = 0;i < certificates.length; i++) {
         /*
          * Add chain certificate.
          */
          this.certificates.add(certificates[i]);
      }

      ASN1InputStream signatureParser =
         new ASN1InputStream(new ByteArrayInputStream(signature));

      try {
         /*
          * Store signature raw bytes.
          */
         DEROctetString rawSignature =
            (DEROctetString) signatureParser.readObject();
          signatureBytes =
             rawSignature.getOctets();
      } catch (IOException e) {
         throw new Error(strings[5] + e);
      }

      /*
       * Initialize verification engines.
       */
      initEngines();
   }

   /**
    * Construct a new signature from certificates and already
    * computed signature bytes.
    *
    * @param certificates Signature certificate chain.
    * @param locationString Digest algorithm name.
    * @param signatureBytes Raw signature bytes.
    * @throws NoSuchAlgorithmException Algorithm error.
    */
   public CmsSignature(X509Certificate[] certificates,
                       String locationString,
                       byte[] signatureBytes)
      throws NoSuchAlgorithmException {
      /*
       * Signer certificate will be the first.
       */

       signerCertificate = certificates[0];

      /*
       * Build digest algorithm identifier.
       */
      digestAlgorithm =
         digestOidFor(
         locationString);
      signatureAlgorithm =
         keyAlgorithmOid(
         signerCertificate.getPublicKey().getAlgorithm());

      /*
       * Certificate revocation lists.
       */
       crls =
         new HashSet();

      /*
       * Current PKCS#7 version is 1.
       */
       dataVersion =
          version = 1;

      /*
       * Digest algorithm OIDs are stored in a set.
       */
       digestAlgorithmOids =
         new HashSet();
       digestAlgorithmOids.add(
         digestAlgorithm);
       this.certificates =
         new ArrayList();

      /*
       * Fill certificate chain, including signer.
       */
      for (int i = 0;i < certificates.length; i++) {
         /*
          * Add chain certificate.
          */
          this.certificates.add(certificates[i]);
      }

      /* Store supplied signature */
       this.signatureBytes =
          signatureBytes;
   }

   /**
    * Get X.509 certificate chain.
    *
    * @return Signature certificates.
    */
   public X509Certificate[] getCertificates() {
      return CertificateUtils.buildCertificateChain((X509Certificate[])certificates.toArray(new X509Certificate[certificates.size()]));
   }

   /**
    * Get signature certificate revocation lists.
    *
    * @return Certificate revocation lists.
    */
   public Collection getCrls() {
      return crls;
   }

   /**
    * Get raw signature bytes.
    *
    * @return Raw signature bytes.
    */
   public byte[] getSignature() {
      return signatureBytes;
   }

   /**
    * Returns a PKCS#7 representation of this signature.
    *
    * @param includeContent If true, the content digest is included as
    * encapsulated content.
    * @return PKCS#7 encoded signature.
    */
   public byte[] getEncoded2(boolean includeContent) {
      try {
         if (privateKey != null) {
           finishSignature();
         }

          /*
           * Digest algorithms set in SignedData.
           */

          ASN1EncodableVector algorithmIdentifiers =
             new ASN1EncodableVector();
         for (Iterator digestAlgorithmEnumeration = digestAlgorithmOids.iterator();
              digestAlgorithmEnumeration.hasNext();) {
            /*
             * Add digest algorithm.
             */
             algorithmIdentifiers.add(
                new AlgorithmIdentifier(
                   new ASN1ObjectIdentifier(
                      (String)digestAlgorithmEnumeration.next()), null));
         }

          DERSet algorithmIdSet =
             new DERSet(algorithmIdentifiers);

          DERSequence encapsulatedContent;

         /*
          * Assemble content object.
          */
         if (includeContent) {
            /*
             * Content must be set to prefetched content digest.
             */

             ASN1EncodableVector digestStructure =
                new ASN1EncodableVector();
             digestStructure.add(
             new ASN1ObjectIdentifier(dataContentOid));
             digestStructure.add(
             new DERTaggedObject(0,
                                  new DEROctetString(this.contentDigest)));
            encapsulatedContent =
               new DERSequence(
                  digestStructure);
         } else {
             encapsulatedContent =
                new DERSequence(
                   new ASN1ObjectIdentifier(dataContentOid));
         }

          ASN1EncodableVector certificateSet =
             new ASN1EncodableVector();
         for (Iterator certificateIterator = certificates.iterator();
              certificateIterator.hasNext();) {
            /*
             * Parse encoded certificate.
             */
             ASN1InputStream certificateParser =
                new ASN1InputStream(
                   new ByteArrayInputStream(
                      ((X509Certificate)certificateIterator.next()).getEncoded()));

             ASN1Primitive certificateEntry =
                certificateParser.readObject();

             /*
             * Store parsed certificate object primitive into
             * certificate set.
             */
            certificateSet.add(certificateEntry);
         }

         /*
          * Build certificate set.
          */
          DERSet indirectCertificateSet =
             new DERSet(certificateSet);

          ASN1EncodableVector signerInfoStructure =
             new ASN1EncodableVector();

         /*
          * Add data version.
          */
         signerInfoStructure.add(
            new ASN1Integer(dataVersion));

         IssuerAndSerialNumber signerInfoSid =
            new IssuerAndSerialNumber(
               new X509Name(
                  (ASN1Sequence)
                  readCertificateBody(
                     signerCertificate.getTBSCertificate())),
               new ASN1Integer(
                  signerCertificate.getSerialNumber()));

         /*
          * Add signer issuer and serial to signerInfo.
          */
         signerInfoStructure.add(
            signerInfoSid);

         /*
          * Add signer's digest algorithm OID identifier.
          */
         signerInfoStructure.add(
            new AlgorithmIdentifier(
               new ASN1ObjectIdentifier(digestAlgorithm), DERNull.INSTANCE));

         /*
          * Add signer's signature algorithm OID identifier.
          */
         signerInfoStructure.add(
            new AlgorithmIdentifier(
               new ASN1ObjectIdentifier(signatureAlgorithm),
               DERNull.INSTANCE));

         /*
          * Dump signature into PKCS#7 signerInfo structure.
          */
         TraceLog.traceBytes(
            strings[20], signatureBytes);
         signerInfoStructure.add(
            new DEROctetString(this.signatureBytes));

         /*
          * Add signedData digest algorithms identifiers.
          */

          ASN1EncodableVector signedDataStructure =
             new ASN1EncodableVector();
          signedDataStructure.add(
             new ASN1Integer(version));

         signedDataStructure.add(algorithmIdSet);

         /*
          * Add signedData content object.
          */
         signedDataStructure.add(encapsulatedContent);

         /*
          * Add certificate set to PKCS#7 structure.
          */
         signedDataStructure.add(
            new DERTaggedObject(
               false, 0, indirectCertificateSet));

         /*
          * CRLs are tagged with [1].
          */
         if (crls.size() > 0) {
            /*
             * Resulting CRL set object.
             */

            ASN1EncodableVector crlSetObj =
               new ASN1EncodableVector();

            /*
             * Iterate CRLs, and for each CRL
             * convert an ASN.1 object from the encoded
             * body.
             */
            for (Iterator crlIterator = crls.iterator();
                 crlIterator.hasNext();) {

               /*
                * Get current entry in CRL list.
                */

                X509CRL x509CRL =
                   (X509CRL)crlIterator.next();

               /*
                * Parse crl object and return it as an
                * ASN.1 primitive.
                */

                ASN1InputStream crlParser =
                   new ASN1InputStream(
                      new ByteArrayInputStream(
                         x509CRL.getEncoded()));

                ASN1Primitive crlEntry =
                   crlParser.readObject();

               /*
                * Append parsed CRL to CRL set.
                */
               crlSetObj.add(crlEntry);
            }

           /*
            * Create CRL set.
            */

            DERSet crlSet =
               new DERSet(crlSetObj);

           /*
            * Add CRL set to signedData.
            */
            signedDataStructure.add(
               new DERTaggedObject(false, 1, crlSet));
         }

         /*
          * Add signer infos set.
          */
         signedDataStructure.add(
            new DERSet(
               new DERSequence(signerInfoStructure)));

         /*
          * Create content info structure.
          */

          ASN1EncodableVector contentInfoStructure =
             new ASN1EncodableVector();

         contentInfoStructure.add(
            new ASN1ObjectIdentifier(signedDataOid));
         contentInfoStructure.add(
            new DERTaggedObject(0,
                                 new DERSequence(signedDataStructure)));

         ByteArrayOutputStream signatureBytes =
            new ByteArrayOutputStream();
         ASN1OutputStream pdfWriter =
            ASN1OutputStream.create(signatureBytes, "DER");

         /*
          * Write the content info structure.
          */

          pdfWriter.writeObject(
             new DERSequence(
                contentInfoStructure));
         pdfWriter.close();

        /* Get collected data */
         return signatureBytes.toByteArray();
      } catch (Exception e) {
         throw new RuntimeException(e.toString());
      }
   }

   /**
    * Get recognized name of signature's digest algorithm.
    *
    * @return Digest algorithm name.
    * @throws NoSuchAlgorithmException Algorithm error.
    */
   private String digestAlgorithmName()
      throws NoSuchAlgorithmException {
      if (digestAlgorithm.equals(digestOidA)) {
         return strings[7];
      } else if (digestAlgorithm.equals(digestOidE)) {
         return strings[7];
     } else if (digestAlgorithm.equals(digestOidD)) {
         return strings[8];
      } else if (digestAlgorithm.equals(digestOidF)) {
         return strings[8];
      } else if (digestAlgorithm.equals(digestOidB)) {
         return strings[6];
      } else if (digestAlgorithm.equals(digestOidC)) {
         return strings[6];
      }

      /*
       * Either digest is unimplemented or not familiar with
       * the algorithm specified.
       */
      throw new NoSuchAlgorithmException(
         strings[9] + digestAlgorithm);
   }

   /**
    * Get digest algorithm OID from digest algorithm name.
    *
    * @param algorithmName Digest algorithm name.
    * @return Digest algorithm identifier.
    * @throws NoSuchAlgorithmException Algorithm error.
    */
   private String digestOidFor(String algorithmName)
      throws NoSuchAlgorithmException {
      if (algorithmName == null) {
         throw new NoSuchAlgorithmException(strings[18]);
      } else if (algorithmName.equalsIgnoreCase(
         strings[7])) {
         return digestOidA;
      } else if (algorithmName.equalsIgnoreCase(
         strings[6])) {
         return digestOidB;
      } else if (algorithmName.equalsIgnoreCase(
         strings[19])) {
         return digestOidD;
      } else if (algorithmName.equalsIgnoreCase(
         strings[8])) {
         return digestOidD;
      }
      throw new NoSuchAlgorithmException(
         strings[17] + algorithmName);
   }

   /**
    * Read certificate body from its ASN.1 representation.
    *
    * @param certificateBody Certificate body in encoded form.
    * @return The certificate body as an ASN.1 object.
    */
   private ASN1Primitive readCertificateBody(byte[] certificateBody) {
      ASN1Primitive extractedCertificateBody = null;
      try {
         ASN1Sequence c =
            (ASN1Sequence)
            new ASN1InputStream(
               new ByteArrayInputStream(
                  certificateBody)).readObject();

         if (c.getObjectAt(0) instanceof ASN1TaggedObject) {
            /*
             * A tagged first element shifts the wanted
             * entry by one.
             */
            extractedCertificateBody =
               (ASN1Primitive) c.getObjectAt(3);
         } else {
            extractedCertificateBody =
               (ASN1Primitive) c.getObjectAt(2);
         }
      } catch (IOException e) {
         throw new Error(strings[5] + e);
      }

      /*
       * Return extracted body.
       */
      return extractedCertificateBody;
   }

   /**
    * Get recognized signature algorithm name.
    *
    * @return Signature algorithm name.
    * @throws NoSuchAlgorithmException Algorithm error.
    */
   private String signatureAlgorithmName()
      throws NoSuchAlgorithmException {
      if (signatureAlgorithm.equals(keyOidA)) {
         return strings[3];
      } else if (signatureAlgorithm.equals(keyOidB)) {
         return strings[1];
      } else if (digestAlgorithm.equals(digestOidA)) {
         return strings[3];
      } else if (digestAlgorithm.equals(digestOidE)) {
         return strings[3];
      } else if (digestAlgorithm.equals(digestOidD)) {
         return strings[3];
      } else if (digestAlgorithm.equals(digestOidF)) {
         return strings[3];
      } else if (digestAlgorithm.equals(digestOidB)) {
         return strings[3];
      } else if (digestAlgorithm.equals(digestOidC)) {
         return strings[3];
     }

      /*
       * Either the algorithm is unimplemented or there is no
       * knowledge about the algorithm encountered.
       */
      throw new NoSuchAlgorithmException(
         strings[2] + signatureAlgorithm);
   }

   /**
    * Get name of signature algorithm used in this signature.
    *
    * @return Signature algorithm name.
    * @throws NoSuchAlgorithmException Algorithm error.
    */
   public String getSignatureAlgorithm()
      throws NoSuchAlgorithmException {
      /*
       * Suppose everything is ok.
       */
      String digestAlgName = digestAlgorithm;
      String signAlgName = signatureAlgorithm;

      /*
       * Get the algorithm names.
       */
      digestAlgName = digestAlgorithmName();
      signAlgName = signatureAlgorithmName();

      /*
       * Build signature algorithm name.
       */
      return (digestAlgName +
              strings[0]
              + signAlgName);
   }

   /**
    * Get signature ASN1 structure.
    *
    * @return Raw representation of this signature to its ASN.1
    * primitive.
    */
   public SignedData getSignedData() {
      return signedData;
   }

   /**
    * Get X.509 certificate for this signature.
    *
    * @return Signer certificate.
    */
   public X509Certificate getSignerCertificate() {
      return signerCertificate;
   }

   /**
    * Get signerInfo version.
    *
    * @return SignerInfo version.
    */
   public int getDataVersion() {
      return dataVersion;
   }

   /**
    * Get signature algorithm OID from key algorithm name.
    *
    * @param keyAlgorithmName Key algorithm name.
    * @return Signature algorithm identifier.
    * @throws NoSuchAlgorithmException Algorithm error.
    */
   private String keyAlgorithmOid(String keyAlgorithmName)
      throws NoSuchAlgorithmException {
      keyAlgorithmName = keyAlgorithmName.toUpperCase();
      if (keyAlgorithmName.startsWith(
         strings[3])) {
         return keyOidA;
      } else if (keyAlgorithmName.startsWith(
         strings[1])) {
         return keyOidB;
      }
      throw new NoSuchAlgorithmException(
         strings[16] +
         keyAlgorithmName);
   }

   /**
    * Get PKCS#7 version of this signature.
    *
    * @return PKCS#7 version.
    */
   public int getVersion() {
      return version;
   }

   /**
    * Initializes the engines for content digest and
    * signature.
    *
    * @throws RuntimeException Engine creation or initialization error.
    */
   public void initEngines() {
      try {
         messageDigestEngine = null;

         /*
          * A message digest engine is needed when a content
          * digest is present or a digest is expected from the
          * signed attributes.
          */
         if (contentDigest != null||expectedDigest!=null) {
            messageDigestEngine =
               MessageDigest.getInstance(
                  digestAlgorithmName());
         }

         signatureEngine =
            Signature.getInstance(
               getSignatureAlgorithm());

         if ((privateKey == null)) {
            /*
             * Initialize signature engine for verification.
             */
            signatureEngine.initVerify(
               signerCertificate.getPublicKey());
         } else {
            /*
             * Initialize signature engine for signing.
             */
            signatureEngine.initSign(
               privateKey);
         }
      } catch (Exception e) {
         throw new RuntimeException(e.toString());
      }
   }

   /**
    * Finish the signature engine operation, by collecting signature
    * bytes.
    *
    * @throws SignatureException Signature engine error.
    */
   public void finishSignature()
      throws SignatureException {
      if (messageDigestEngine != null) {
        contentDigest = messageDigestEngine.digest();

        /*
         * Update signature engine, to complete signature
         * operation.
         */
        signatureEngine.update(contentDigest);
      }

      /*
       * Get signature bytes after signature engine update.
       */
      signatureBytes =
        signatureEngine.sign();
   }

   /**
    * Update signature with data bytes. The byte argument
    * is passed to the digest engine if present, otherwise
    * to the signature engine.
    *
    * @param dataByte Data byte to be updated.
    * @throws SignatureException Signature engine error.
    */
   public void updateData(byte dataByte)
      throws SignatureException {
      if (messageDigestEngine != null) {
         /*
          * Update message digest if one is present.
          */
         messageDigestEngine.update(dataByte);
      } else {
         /*
          * Update signature engine with current data byte,
          * as there is no digest to be computed.
          */
         signatureEngine.update(dataByte);
      }
   }

   /**
    * Verify signature and return true if the signature
    * object is correct.
    *
    * @return true if signature verifies.
    * @throws SignatureException Signature engine error.
    */
   public boolean verify()
      throws SignatureException {
      boolean verified = true;

      /*
       * If authenticated attributes are present, the computed
       * digest is compared with the expected one and the
       * attributes are verified.
       */
      if ((signedAttributes) != null) {
         /*
          * Update signature engine with authenticated
          * attributes (which includes digest).
          */
         signatureEngine.update(signedAttributes);

         if (contentDigest != null) {
            messageDigestEngine.update(
               messageDigestEngine.digest());
         }

         /*
          * Load calculated content digest from digest engine.
          */
         byte[] calculatedContentDigest =
            messageDigestEngine.digest();

         /*
          * Match digests.
          */
         verified &=
            Arrays.equals(
               calculatedContentDigest,
               expectedDigest);

         /*
          * Verify signature using authenticated attributes.
          */
         verified &=
            signatureEngine.verify(signatureBytes);
      } else {
         if (contentDigest != null) {
            /*
             * Update signature engine with final content
             * digest.
             */
            signatureEngine.update(
               messageDigestEngine.digest());
         }

         /*
          * Verify signature.
          */
         verified &=
            signatureEngine.verify(signatureBytes);
      }

      return verified;
   }
}
