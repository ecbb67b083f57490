package com.belvivia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in endpoints of the ground-push screen: car owners and their cars, appointments, receives,
 * car pictures, brands and styles, plate and VIN recognition, uploads, used cars, share config,
 * live rooms and the work video. State sections (objects keyed by id unless said otherwise):
 * "owners" {id, name, mobile, giftBalance}, "cars" {id, carOwnerUserId, carNum, carVin, ...},
 * "receives" {id, carId, carNum, oilVolume, communications[], car fields}, "appointClues",
 * "carPicTemplates" {carId: [template...]}, "carBrands" {brands: {id: {..., styles[]}}, common[]},
 * "usedCars", "carConfigurations" {vin: [group...]}, "uploadedFiles", "videoBgm" {list[]},
 * "workVideos" {workBaseId: ...}, "liveRooms", "miniProgramShare" (one config).
 * A seed string "static:NAME" becomes the URL of a tiny file made at start (png, json, m3u8, wav).
 */
class GroundEndpoints {

    static void register(StandInServer server) throws IOException {
        Map<String, String> made = new HashMap<>();
        for (String section : new String[]{"carPicTemplates", "videoBgm", "workVideos", "liveRooms"}) {
            makeStaticFiles(server, server.state(section), made);
        }

        // ---- car owner, appointment, gift balance

        server.route("car/owner/cars", req -> {
            long ownerId = req.longParam("carOwnUserId");
            byId(server, "owners", ownerId);
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> e : server.state("cars").entrySet()) {
                JsonObject car = e.getValue().getAsJsonObject();
                if (!car.has("carOwnerUserId") || car.get("carOwnerUserId").getAsLong() != ownerId) continue;
                JsonObject item = car.deepCopy();
                item.add("carId", car.get("id"));
                list.add(item);
            }
            return list;
        });
        server.route("appoint/clue/save", req -> {
            JsonObject clue = req.body().deepCopy();
            JsonObject clues = server.state("appointClues");
            long id = nextId(clues, 601);
            clue.addProperty("id", id);
            clues.add(String.valueOf(id), clue);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", id);
            return answer;
        });
        server.route("owner/credit/present", req ->
                byId(server, "owners", req.longParam("carOwnerUserId")).get("giftBalance").deepCopy());

        // ---- recognition

        server.route("recognize/plate", req -> ocr(req.part("file")).replaceAll("\\s+", ""));
        server.route("recognize/vin", req -> ocr(req.part("file")).toUpperCase().replaceAll("[^A-Z0-9]", ""));

        // ---- receive and car

        server.route("car/mechanic", req -> byId(server, "cars", req.longParam("carId")).deepCopy());
        server.route("receive/oil/save", req -> {
            JsonObject receive = byId(server, "receives", req.longParam("receiveBaseId"));
            receive.addProperty("oilVolume", req.longParam("oilVolume"));
            return null;
        });
        server.route("receive/base", req -> byId(server, "receives", req.longParam("receiveId")).deepCopy());
        server.route("receive/car/update", req -> {
            JsonObject body = req.body();
            long receiveId = body.has("id") ? body.get("id").getAsLong() : 0;
            JsonObject receive = byId(server, "receives", receiveId);
            JsonObject car = receive.has("carId") ? server.state("cars").getAsJsonObject(receive.get("carId").getAsString()) : null;
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getKey().equals("id")) continue;
                receive.add(e.getKey(), e.getValue().deepCopy());
                if (car != null && car.has(e.getKey())) car.add(e.getKey(), e.getValue().deepCopy());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("receiveBaseId", receiveId);
            answer.add("carId", receive.get("carId"));
            return answer;
        });
        server.route("car/pic/color", req -> {
            long carId = req.longParam("carId");
            byId(server, "cars", carId);
            JsonArray list = server.state("carPicTemplates").getAsJsonArray(String.valueOf(carId));
            return list == null ? new JsonArray() : list.deepCopy();
        });
        server.route("car/pic/create", req -> {
            long carId = req.longParam("carId");
            byId(server, "cars", carId);
            String url = keep(server, req.part("multipartFile"));
            JsonObject templates = server.state("carPicTemplates");
            long id = 0;
            for (Map.Entry<String, JsonElement> e : templates.entrySet()) {
                for (JsonElement t : e.getValue().getAsJsonArray()) id = Math.max(id, t.getAsJsonObject().get("id").getAsLong());
            }
            JsonObject pic = new JsonObject();
            pic.addProperty("id", id + 1);
            pic.addProperty("carId", carId);
            pic.addProperty("carNum", req.param("carNum"));
            pic.addProperty("type", "PIC");
            pic.addProperty("colorId", 0);
            pic.addProperty("carPicTempletId", id + 1);
            pic.addProperty("picUrl", url);
            if (!templates.has(String.valueOf(carId))) templates.add(String.valueOf(carId), new JsonArray());
            templates.getAsJsonArray(String.valueOf(carId)).add(pic);
            return pic.deepCopy();
        });
        server.route("receive/communication/save", req -> {
            JsonObject receive = byId(server, "receives", req.longParam("receiveBaseId"));
            if (!receive.has("communications")) receive.add("communications", new JsonArray());
            receive.getAsJsonArray("communications").add(req.param("message"));
            return null;
        });
        server.route("car/brand/common", req -> {
            JsonObject brands = server.state("carBrands").getAsJsonObject("brands");
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> e : brands.entrySet()) list.add(brandOnly(e.getValue()));
            JsonArray common = new JsonArray();
            for (JsonElement id : server.state("carBrands").getAsJsonArray("common")) {
                if (brands.has(id.getAsString())) common.add(brandOnly(brands.get(id.getAsString())));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.add("commonList", common);
            return answer;
        });
        server.route("car/brand/styles", req -> {
            JsonObject brand = server.state("carBrands").getAsJsonObject("brands").getAsJsonObject(String.valueOf(req.longParam("brandId")));
            if (brand == null) throw new StandInServer.ApiError(404, "no brand " + req.param("brandId"));
            return brand.getAsJsonArray("styles").deepCopy();
        });

        // ---- files

        server.route("file/upload", req -> {
            String url = keep(server, req.part("multipartFile"));
            JsonObject files = server.state("uploadedFiles");
            long id = nextId(files, 4001);
            JsonObject file = new JsonObject();
            file.addProperty("id", id);
            file.addProperty("url", url);
            file.addProperty("description", req.param("description"));
            file.addProperty("ossBucketName", req.param("ossBucketName"));
            files.add(String.valueOf(id), file);
            return file.deepCopy();
        });

        // ---- share, live, work video

        server.route("share/miniprogram/config", req -> server.state("miniProgramShare").deepCopy());
        server.route("live/room/history", req -> byId(server, "liveRooms", req.longParam("roomId")).deepCopy());
        server.route("work/video/bgm", req -> server.state("videoBgm").getAsJsonArray("list").deepCopy());
        server.route("work/video/synthetic", req -> byId(server, "workVideos", req.longParam("workBaseId")).deepCopy());

        // ---- used cars

        server.route("usedcar/configuration", req -> {
            String vin = req.param("vin");
            JsonElement config = vin == null ? null : server.state("carConfigurations").get(vin);
            if (config == null) throw new StandInServer.ApiError(404, "no configuration for vin " + vin);
            return config.deepCopy();
        });
        server.route("usedcar/configuration/update", req -> {
            JsonObject body = req.body();
            JsonObject usedCar = byId(server, "usedCars", body.has("id") ? body.get("id").getAsLong() : 0);
            JsonElement config = body.get("configuration");
            server.state("carConfigurations").add(usedCar.get("vin").getAsString(),
                    config == null ? new JsonArray() : config.deepCopy());
            return null;
        });
        server.route("usedcar/reserve", req -> {
            JsonObject usedCar = byId(server, "usedCars", req.longParam("id"));
            usedCar.addProperty("fromStatus", req.param("status"));
            usedCar.addProperty("status", "RESERVED");
            return null;
        });
        server.route("usedcar/unreserve", req -> {
            JsonObject usedCar = byId(server, "usedCars", req.longParam("id"));
            // back to the status it had before it was reserved
            JsonElement before = usedCar.get("fromStatus");
            usedCar.addProperty("fromStatus", req.param("status"));
            usedCar.addProperty("status", before == null || before.isJsonNull() ? "SALEING" : before.getAsString());
            return null;
        });
        server.route("usedcar/receive/save", req -> {
            String carNum = req.param("carNum");
            if (carNum == null || carNum.isEmpty()) throw new StandInServer.ApiError(400, "carNum is required");
            JsonObject receives = server.state("receives");
            long id = nextId(receives, 701);
            JsonObject receive = new JsonObject();
            receive.addProperty("id", id);
            receive.addProperty("carNum", carNum);
            for (Map.Entry<String, JsonElement> e : server.state("cars").entrySet()) {
                JsonObject car = e.getValue().getAsJsonObject();
                if (car.has("carNum") && carNum.equals(car.get("carNum").getAsString())) receive.add("carId", car.get("id"));
            }
            receive.addProperty("usedCar", true);
            receive.addProperty("detectionFirstOrNot", false);
            receive.add("communications", new JsonArray());
            receives.add(String.valueOf(id), receive);
            JsonObject answer = new JsonObject();
            answer.addProperty("receiveBaseId", id);
            return answer;
        });
        server.route("usedcar/cover", req -> {
            JsonObject body = req.body();
            JsonObject usedCar = byId(server, "usedCars", body.has("id") ? body.get("id").getAsLong() : 0);
            long fileId = body.has("coverResourceId") ? body.get("coverResourceId").getAsLong() : 0;
            JsonObject file = byId(server, "uploadedFiles", fileId);
            usedCar.addProperty("coverResourceId", fileId);
            usedCar.add("coverUrl", file.get("url"));
            return null;
        });
        server.route("usedcar/outbound", req -> {
            JsonObject usedCar = byId(server, "usedCars", req.longParam("id"));
            usedCar.addProperty("fromStatus", req.param("status"));
            usedCar.addProperty("status", "OUTBOUND");
            usedCar.addProperty("outMark", req.param("mark"));
            String price = req.param("price");
            usedCar.add("outPrice", price == null ? JsonNull.INSTANCE : new JsonPrimitive(Double.parseDouble(price)));
            return null;
        });
    }

    /**
     * The live record {@code id} of a state section, or an error envelope for an unknown id.
     */
    private static JsonObject byId(StandInServer server, String section, long id) {
        JsonObject o = server.state(section).getAsJsonObject(String.valueOf(id));
        if (o == null) throw new StandInServer.ApiError(404, "no " + section + " id " + id);
        return o;
    }

    private static long nextId(JsonObject section, long first) {
        long id = first - 1;
        for (String key : section.keySet()) id = Math.max(id, Long.parseLong(key));
        return id + 1;
    }

    private static JsonObject brandOnly(JsonElement brand) {
        JsonObject copy = brand.getAsJsonObject().deepCopy();
        copy.remove("styles");
        return copy;
    }

    /**
     * Keeps an upload under a plain file name (the app sends URL-encoded names).
     */
    private static String keep(StandInServer server, StandInServer.Part part) throws IOException {
        StandInServer.Part plain = new StandInServer.Part();
        plain.name = part.name;
        plain.contentType = part.contentType;
        plain.data = part.data;
        plain.fileName = part.fileName == null ? null : part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        return server.keepFile(plain);
    }

    /**
     * Debian's tesseract on the uploaded image; its text, trimmed.
     */
    private static String ocr(StandInServer.Part part) throws IOException, InterruptedException {
        String name = part.fileName == null ? "" : part.fileName;
        String suffix = name.contains(".") ? name.substring(name.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "") : ".img";
        File image = File.createTempFile("standin-ocr", suffix);
        try {
            Files.write(image.toPath(), part.data);
            Process p;
            try {
                p = new ProcessBuilder("tesseract", image.getPath(), "stdout")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            } catch (IOException e) {
                throw new StandInServer.ApiError(500, "recognition failed: " + e.getMessage());
            }
            String text;
            try (InputStream in = p.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (!p.waitFor(60, TimeUnit.SECONDS)) {
                p.destroy();
                throw new StandInServer.ApiError(500, "recognition timed out");
            }
            if (p.exitValue() != 0) throw new StandInServer.ApiError(500, "recognition failed: tesseract exit " + p.exitValue());
            return text.trim();
        } finally {
            image.delete();
        }
    }

    /**
     * Replaces each "static:NAME" string under {@code e} by the URL of a tiny file of that kind.
     */
    private static void makeStaticFiles(StandInServer server, JsonElement e, Map<String, String> made) throws IOException {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String key : o.keySet().toArray(new String[0])) {
                JsonElement v = o.get(key);
                if (isStatic(v)) {
                    o.addProperty(key, staticUrl(server, v.getAsString().substring(7), made));
                } else {
                    makeStaticFiles(server, v, made);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (isStatic(a.get(i))) {
                    a.set(i, new JsonPrimitive(staticUrl(server, a.get(i).getAsString().substring(7), made)));
                } else {
                    makeStaticFiles(server, a.get(i), made);
                }
            }
        }
    }

    private static boolean isStatic(JsonElement v) {
        return v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("static:");
    }

    private static String staticUrl(StandInServer server, String name, Map<String, String> made) throws IOException {
        String url = made.get(name);
        if (url != null) return url;
        StandInServer.Part part = new StandInServer.Part();
        part.fileName = name;
        if (name.endsWith(".png")) {
            // one solid colour per name
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(name.hashCode() & 0xFFFFFF).getRGB();
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) img.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            part.data = out.toByteArray();
        } else if (name.endsWith(".json")) {
            // an empty Lottie animation (the car move file)
            part.data = "{\"v\":\"5.5.7\",\"fr\":25,\"ip\":0,\"op\":1,\"w\":8,\"h\":8,\"assets\":[],\"layers\":[]}"
                    .getBytes(StandardCharsets.UTF_8);
        } else if (name.endsWith(".m3u8")) {
            part.data = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8);
        } else if (name.endsWith(".wav")) {
            part.data = silentWav();
        } else {
            part.data = new byte[0];
        }
        url = server.keepFile(part);
        made.put(name, url);
        return url;
    }

    /**
     * A tenth of a second of 8 kHz mono 8-bit silence.
     */
    private static byte[] silentWav() {
        int samples = 800;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        out.write(1);
        out.write(0); // PCM
        out.write(1);
        out.write(0); // mono
        writeInt(out, 8000);
        writeInt(out, 8000);
        out.write(1);
        out.write(0); // block align
        out.write(8);
        out.write(0); // bits per sample
        writeAscii(out, "data");
        writeInt(out, samples);
        for (int i = 0; i < samples; i++) out.write(128);
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }
}
