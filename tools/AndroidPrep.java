/*
 * Prepares an Android app for JVM tests without the Android build plugin. Each main-scope AAR goes
 * through unpack, which copies its classes and fills two maps: resource folders and symbol files
 * by library package. aapt then links the app and those folders in one run, writing the resource
 * apk, the app R and target/R.txt. writeR needs that R.txt, so it must run after aapt.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources (JDK only, single-file program):
 * unpacks each AAR's classes into target/classes (target/test-classes for the test-only ones), links the
 * app's and the libraries' resources with aapt into one resource apk and R, writes an R class for each
 * library package, and the Robolectric test config pointing at the manifest and the apk.
 */
public class AndroidPrep {
    /**
     * Given to aapt with -I so android: references resolve against the platform's framework
     * resources.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is the project directory; every other path is derived from it.
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        List<String> main = aars(target.resolve("aar-main.txt"));
        List<String> test = aars(target.resolve("aar-test.txt"));
        // A library in both lists is unpacked only into classes, not copied again into
        // test-classes.
        test.removeAll(main);

        Path resRoot = target.resolve("aar-res");
        Map<String, Path> libRes = new LinkedHashMap<>();
        Map<String, Path> libSymbols = new LinkedHashMap<>();
        for (String aar : main) {
            unpack(aar, target.resolve("classes"), resRoot, libRes, libSymbols);
        }
        for (String aar : test) {
            // The null arguments make unpack skip every resource branch, so test AARs add classes
            // only.
            unpack(aar, target.resolve("test-classes"), null, null, null);
        }

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -m makes -J write R under package folders. --auto-add-overlay lets later -S folders add
        // new resources, not just override them. The app's res comes first, so for aapt it takes
        // precedence over the library folders.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", target.toString(), "-S", base.resolve("src/main/res").toString()));
        // Library folders follow the order of aar-main.txt because libRes keeps insertion order.
        for (Path res : libRes.values()) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.add("-A");
        cmd.add(base.resolve("src/main/assets").toString());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // waitFor blocks until aapt ends; inheritIO has already sent its output to the build log.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Read from target because --output-text-symbols was pointed there.
        Map<String, String> appSymbols = symbols(target.resolve("R.txt"));
        // Each library's R.txt only chooses which names its R gets; the values always come from
        // the app link.
        for (Map.Entry<String, Path> lib : libSymbols.entrySet()) {
            writeR(gen, lib.getKey(), lib.getValue(), appSymbols);
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Written under test-classes so the properties file is on the test classpath.
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.dravavel.controlvehicular\n");
    }

    static List<String> aars(Path list) throws IOException {
        List<String> result = new ArrayList<>();
        // The list is one path-separator-joined classpath; trim drops a trailing newline, and jars
        // and other entries are ignored. An empty file yields an empty list.
        for (String entry : Files.readString(list).trim().split(java.io.File.pathSeparator)) {
            if (entry.endsWith(".aar")) {
                result.add(entry);
            }
        }
        return result;
    }

    /** Unpacks classes.jar and libs/*.jar into classesDir; with resRoot, also the res folder and symbols. */
    static void unpack(String aar, Path classesDir, Path resRoot, Map<String, Path> libRes,
                       Map<String, Path> libSymbols) throws IOException {
        // Names both the res subfolder and the copied R.txt, so two AARs with the same file name
        // would share them.
        String name = Path.of(aar).getFileName().toString().replace(".aar", "");
        try (ZipFile zip = new ZipFile(aar)) {
            String pkg = null;
            Path res = resRoot == null ? null : resRoot.resolve(name);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c = jar.getNextEntry(); c != null; c = jar.getNextEntry()) {
                            if (!c.isDirectory() && c.getName().endsWith(".class")) {
                                Path out = classesDir.resolve(c.getName());
                                Files.createDirectories(out.getParent());
                                // ZipInputStream reports end of stream at the end of the current
                                // entry, so only this class's bytes are copied.
                                Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                } else if (res != null && n.startsWith("res/") && !e.isDirectory()) {
                    // Drops the 4-character "res/" prefix, e.g. res/layout/a.xml becomes
                    // aar-res/<name>/layout/a.xml.
                    Path out = res.resolve(n.substring(4));
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        byte[] data = in.readAllBytes();
                        if (n.endsWith(".xml")) {
                            // The values flag is also true for qualified folders such as
                            // res/values-v21.
                            data = rewrite(new String(data, StandardCharsets.UTF_8), n.startsWith("res/values"))
                                    .getBytes(StandardCharsets.UTF_8);
                        }
                        Files.write(out, data);
                    }
                } else if (res != null && n.equals("AndroidManifest.xml")) {
                    // Takes the first package attribute from the AAR's text manifest; with none,
                    // pkg stays null and the library gets no R.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    pkg = m.find() ? m.group(1) : null;
                } else if (res != null && n.equals("R.txt")) {
                    // Stored beside the res folder, not in it, so aapt never sees it as a
                    // resource.
                    Path out = resRoot.resolve(name + ".R.txt");
                    Files.createDirectories(resRoot);
                    Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            // Only AARs that actually held res files are passed to aapt.
            if (res != null && Files.isDirectory(res)) {
                libRes.put(name, res);
            }
            Path symbols = resRoot == null ? null : resRoot.resolve(name + ".R.txt");
            // An R is generated only when both a package and a non-empty R.txt were found.
            if (pkg != null && symbols != null && Files.exists(symbols) && Files.size(symbols) > 0) {
                libSymbols.put(pkg, symbols);
            }
        }
    }

    /** The rewrites aapt v1 needs to read library XML. */
    static String rewrite(String xml, boolean values) {
        if (values) {
            // E.g. <id name="foo"/> becomes <item type="id" name="foo"/>.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // Drops format from redeclared platform attrs, e.g. <attr name="android:text"
            // format="string"/> becomes <attr name="android:text"/>; the next line handles format
            // written first.
            xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]+\"", "$1");
            xml = xml.replaceAll("<attr format=\"[^\"]+\" (name=\"android:)", "<attr $1");
            return xml;
        }
        // Outside values, @id/ references become @+id/ so aapt defines an id that no values file
        // declares.
        return xml.replace("\"@id/", "\"@+id/");
    }

    /** R.txt lines keyed by "type name". */
    static Map<String, String> symbols(Path rTxt) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // A line like "int id foo 0x7f080001" splits into kind, type, name and value; the
            // limit of 4 keeps an int[] value "{ 0x1, 0x2 }" whole. Lines with fewer parts are
            // skipped, and a repeated key keeps the last line.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) {
                map.put(parts[1] + " " + parts[2], line);
            }
        }
        return map;
    }

    static void writeR(Path gen, String pkg, Path libSymbols, Map<String, String> appSymbols) throws IOException {
        // TreeMap sorts the nested classes by type; LinkedHashSet keeps R.txt order and drops
        // duplicate declarations.
        Map<String, Set<String>> byType = new TreeMap<>();
        for (String key : symbols(libSymbols).keySet()) {
            // Symbols the app link did not produce are left out.
            String line = appSymbols.get(key);
            if (line != null) {
                String[] parts = line.split(" ", 4);
                // E.g. "int string app_name 0x7f0b0001" gives "public static int app_name =
                // 0x7f0b0001;"; an int[] value's braces already form a valid array initializer.
                String decl = parts[0].equals("int[]")
                        ? "public static int[] " + parts[2] + " = " + parts[3] + ";"
                        : "public static int " + parts[2] + " = " + parts[3] + ";";
                byType.computeIfAbsent(parts[1], t -> new LinkedHashSet<>()).add(decl);
            }
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Set<String>> type : byType.entrySet()) {
            sb.append("    public static final class ").append(type.getKey()).append(" {\n");
            for (String decl : type.getValue()) {
                sb.append("        ").append(decl).append('\n');
            }
            sb.append("    }\n");
        }
        sb.append("}\n");
        // E.g. package a.b yields generated-sources/r/a/b/R.java, next to the app R that aapt
        // wrote.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }
}
