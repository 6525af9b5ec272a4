/*
 * Holds one license record: name, random, timestamp and type strings plus a BigInteger signature,
 * stored as Properties text under keys with the same names. Code in the same package builds a
 * record with the package-private constructor and setSignature. save writes all five keys to a
 * file. The file and resource loaders each open a stream and pass it to load(InputStream), which
 * rebuilds the record.
 */
package com.mivabex.c;

import com.mivabex.d.d;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Properties;

public final class License
{
    private Properties properties;
    private String name;
    private String random;
    private String timestamp;
    private String type;
    private BigInteger signature;

    License(String name, String random, String timestamp, String t)
    {
        this.name = name;
        this.random = random;
        this.timestamp = timestamp;
        type = t;
    }

    public final String getName()
    {
        return name;
    }

    public final String getType()
    {
        return type;
    }

    public final String getRandom()
    {
        return random;
    }

    public final String getTimestamp()
    {
        return timestamp;
    }

    public final BigInteger getSignature()
    {
        return signature;
    }

    final void setSignature(BigInteger s)
    {
        signature = s;
    }

    /**
     * Joins name, random, timestamp and type in that fixed order with no separator, and toString
     * returns the same text. A null field appears as "null".
     */
    final String concatenate()
    {
        return new StringBuffer(String.valueOf(name)).append(random).append(timestamp).append(type).toString();
    }

    public final void save(String filename) throws IOException
    {
        Properties properties1 = new Properties();
        properties1.put("name", name);
        properties1.put("random", random);
        properties1.put("timestamp", timestamp);
        properties1.put("type", type);
        // All four fields and the signature must be non-null at this point, because Properties
        // rejects null values and toByteArray cannot be called on a null signature. The signature
        // bytes pass through d.a before they are stored.
        properties1.put("signature", d.a(signature.toByteArray()));
        FileOutputStream fileoutputstream = new FileOutputStream(filename);
        properties1.save(fileoutputstream, new StringBuffer("License for ").append(name).toString());
        fileoutputstream.close();
    }

    public static final License load(String filename) throws IOException
    {
        InputStream in = new FileInputStream(filename);
        License license = load(in);
        in.close();
        return license;
    }

    public static final License loadResource(String resname) throws IOException {
        // Class.getResourceAsStream on Runtime's class resolves a name without a leading "/" under
        // the java/lang package.
        InputStream in = Runtime.getRuntime().getClass().getResourceAsStream(resname);
        if (in == null) throw new FileNotFoundException("Resource not found: "+resname);
        License license = load(in);
        in.close();
        return license;
    }

    public static final License load(InputStream in) throws IOException {
        Properties p1 = new Properties();
        p1.load(in);
        License license = new License(p1.getProperty("name"), p1.getProperty("random"), p1.getProperty("timestamp"), p1.getProperty("type"));
        // Sign 1 reads the bytes as a non-negative magnitude, so a leading zero byte that
        // toByteArray added in save leaves the value unchanged.
        license.setSignature(new BigInteger(1, d.a(p1.getProperty("signature"))));
        return license;
    }

    public String toString()
    {
        return concatenate();
    }
}
