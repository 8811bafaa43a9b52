/*
 * Gson deserializer that turns a JSON object with a Base64 field "q" into a QuoteEntity. The
 * decoded bytes hold a 12-byte UTF-8 symbol name, then little-endian floats for bid at offset 12
 * and ask at offset 16. A 32-bit seconds timestamp follows at offset 20 and is formatted as a GMT
 * date-time string.
 */
package com.pelnevik.pelnevik.model.mt4trade.util;

import android.util.Base64;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 报价Json解析器
 */
public class QuoteDeserializer implements JsonDeserializer<QuoteEntity> {
    @Override
    public QuoteEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // If "q" is missing, get returns null and getAsString throws a NullPointerException.
        String q = jsonObject.get("q").getAsString();
        QuoteEntity quoteEntity = new QuoteEntity();
        try {

            // trim strips space and NUL padding from the fixed 12-byte name field.
            quoteEntity.setSymbol(new String(Base64.decode(q, Base64.DEFAULT), 0, 12, "utf-8").trim());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Converting through String.valueOf keeps the float's short decimal form, so 1.1f becomes
        // 1.1 rather than 1.100000023841858.
        quoteEntity.setBid(Double.parseDouble(String.valueOf(BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 12))));

        quoteEntity.setAsk(Double.parseDouble(String.valueOf(BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 16))));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Multiplying by 1000L does the milliseconds math in long, so large second counts do not
        // overflow int.
        Date date = new Date(BitConverter.ToInt32(Base64.decode(q, Base64.DEFAULT), 20) * 1000L);
        quoteEntity.setTickTime(sdf.format(date));

        return quoteEntity;
    }

}
