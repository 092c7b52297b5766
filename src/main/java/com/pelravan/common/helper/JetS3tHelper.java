/*
 * Lists S3 objects through JetS3t and reduces their keys to sorted short names. getObjectList
 * calls getS3Objects, which finds the bucket by name among all buckets the account can list and
 * lists the keys under a prefix. Each key is then trimmed with getCleanObjectName.
 */
package com.pelravan.common.helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jets3t.service.S3Service;
import org.jets3t.service.S3ServiceException;
import org.jets3t.service.impl.rest.httpclient.RestS3Service;
import org.jets3t.service.model.S3Bucket;
import org.jets3t.service.model.S3Object;
import org.jets3t.service.security.AWSCredentials;

public class JetS3tHelper {

    public static String INSIGHTS_BACK_NAME = "example-insights-backup";
    public static String PREFIX_MODEL = "model/";
    public static String DELIMITER = "/";
    public static char DELIMITER_C = '/';

    /**
     * Built on the first call to getS3Service; later calls return this same service whatever keys
     * they pass.
     */
    static S3Service _s3Service = null;

    public static S3Service getS3Service(String awsAccessKey,
            String awsSecretKey) throws S3ServiceException {

        if (_s3Service == null) {
            AWSCredentials awsCredentials = new AWSCredentials(awsAccessKey,
                    awsSecretKey);
            _s3Service = new RestS3Service(awsCredentials);
        }
        return _s3Service;
    }

    public static S3Object[] getS3Objects(String awsAccessKey,
            String awsSecretKey) throws S3ServiceException {
        return getS3Objects(awsAccessKey, awsSecretKey, INSIGHTS_BACK_NAME,
                PREFIX_MODEL, DELIMITER);
    }

    public static S3Object[] getS3Objects(String awsAccessKey,
            String awsSecretKey, String bucketName, String prefix,
            String delimiter) throws S3ServiceException {

        S3Bucket s3Bucket = null;

        S3Service s3Service = getS3Service(awsAccessKey, awsSecretKey);
        // The bucket is found by scanning every listed bucket and matching the name exactly.
        S3Bucket[] s3Buckets = s3Service.listAllBuckets();

        for (int i = 0; i < s3Buckets.length; i++)
            if (s3Buckets[i].getName().equals(bucketName)) {
                s3Bucket = s3Buckets[i];
                break;
            }

        if (s3Bucket != null)
            return s3Service.listObjects(s3Bucket, prefix, delimiter);

        // A null result means no bucket with that name was found; getObjectList turns it into an
        // empty list.
        return null;
    }

    static String getCleanObjectName(S3Object obj, char delimiter1,
            char delimiter2) {
        String name = obj.getKey();
        return getCleanObjectName(name, delimiter1, delimiter2);
    }

    /**
     * Returns the text between the first delimiter1 and the first delimiter2, e.g. model/run_1.dat
     * with / and _ gives run. If either delimiter is missing or is the first character, the name
     * comes back whole.
     */
    static String getCleanObjectName(String name, char delimiter1,
            char delimiter2) {

        int pos = name.indexOf(delimiter1);
        int pos2 = name.indexOf(delimiter2);
        if (pos > 0 && pos2 > 0) {
            return name.substring(pos + 1, pos2);
        }
        return name;
    }

    public static List<String> getObjectList(String awsAccessKey,
            String awsSecretKey, String bucketName, String prefix,
            String delimiter) throws Exception {

        ArrayList<String> list = new ArrayList<String>();
        S3Object[] objects = getS3Objects(awsAccessKey, awsSecretKey,
                bucketName, prefix, delimiter);

        if (objects != null && objects.length > 0) {
            String key = null;
            for (int i = 0; i < objects.length; i++) {
                list.add(getCleanObjectName(objects[i], DELIMITER_C, '_'));
            }
        }

        // Sorted in natural string order, so the result does not depend on the order in which S3
        // returns objects.
        Collections.sort(list);
        return list;

    }

}
