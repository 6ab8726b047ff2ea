// Stand-in for the face SDK's result blob builder (part of its native algorithm SDK): the kept
// frames' measurements, the ext info and the extra elements as JSON, encrypted with a fresh AES key
// of the run.
package com.alipay.zoloz.toyger.blob;

import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.toyger.blob.model.BlobElem;
import com.alipay.zoloz.toyger.face.ToygerFaceInfo;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BlobManager {
    private final SecureRandom random = new SecureRandom();
    private final byte[] key = new byte[16];

    public BlobManager() {
        random.nextBytes(key);
    }

    /** The AES key the blobs are encrypted with. */
    public byte[] getKey() {
        return key.clone();
    }

    public boolean isUTF8() {
        return true;
    }

    /** IV (12 bytes) followed by the AES-GCM encrypted JSON. */
    public byte[] generateBlob(List<ToygerFaceInfo> faces, Map<String, Object> extInfo, BlobElem[] elems) {
        JSONObject blob = new JSONObject();
        JSONArray faceArray = new JSONArray();
        for (ToygerFaceInfo face : faces) {
            if (face == null || face.attr == null) {
                continue;
            }
            JSONObject f = new JSONObject();
            f.put("type", face.attr.type);
            f.put("brightness", face.attr.brightness);
            f.put("contrast", face.attr.contrast);
            faceArray.add(f);
        }
        blob.put("faces", faceArray);
        blob.put("ext", extInfo);
        JSONArray elemArray = new JSONArray();
        if (elems != null) {
            for (BlobElem elem : elems) {
                if (elem == null) {
                    continue;
                }
                JSONObject e = new JSONObject();
                e.put("type", elem.type);
                e.put("subType", elem.subType);
                e.put("content", elem.content == null ? null : Base64.encodeToString(elem.content, Base64.NO_WRAP));
                elemArray.add(e);
            }
        }
        blob.put("elems", elemArray);
        byte[] plain = blob.toJSONString().getBytes(StandardCharsets.UTF_8);
        try {
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(plain);
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
