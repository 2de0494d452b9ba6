#!/usr/bin/env python3
"""Prepares the Maven build; pom.xml runs it in generate-sources, after maven-dependency-plugin has
copied the AARs to target/aar and the build tools' jars to target/tools.

1. target/src: src/main/java less what build/left-out.txt names, and stubs/ (the sources compiled).
2. Each AAR's classes.jar (and libs/*.jar) into target/classes (so it is on the compile and the test classpath), its
   res/ into target/aar-res (`<id name=".."/>` tags rewritten for aapt 1) and its package into R;
   support-library names that the app build's Jetifier maps to AndroidX are mapped the same way.
3. protobuf-java relocated to com.liulishuo.relocate.protobuf (the package the tree imports).
4. The Kotlin Android Extensions compiler plugin re-shaded for the non-embeddable compiler.
5. aapt: R.java for the app and every package that imports its own R, and the resource apk;
   Robolectric's com/android/tools/test_config.properties points at them.
6. BuildConfig for every package that imports its own, as the Android build makes it (a release
   build: DEBUG false; the build's own fields in BUILD_FIELDS).
7. protoc 3.16.3 (the one for this machine) makes the Java of src/main/proto's schemas.
"""
import fnmatch
import io
import os
import platform
import re
import shutil
import struct
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
JAVA = os.path.join(ROOT, "src", "main", "java")
RES = os.path.join(ROOT, "src", "main", "res")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
SRC_OUT = os.path.join(TARGET, "src")
CLASSES = os.path.join(TARGET, "classes")
FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.liulishuo.lingodarwin"


def left_out_patterns():
    """LEFT_OUT=none in the environment compiles the whole tree (to list its errors)."""
    patterns = []
    if os.environ.get("LEFT_OUT") == "none":
        return patterns
    with open(os.path.join(ROOT, "build", "left-out.txt"), encoding="utf-8") as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                patterns.append(line)
    return patterns


def is_left_out(path, patterns):
    for p in patterns:
        if p.endswith("/"):
            if path.startswith(p):
                return True
        elif fnmatch.fnmatchcase(path, p):
            return True
    return False


def copy_sources():
    shutil.rmtree(SRC_OUT, ignore_errors=True)
    patterns = left_out_patterns()
    count = 0
    for base, check in ((JAVA, True), (os.path.join(ROOT, "stubs"), False)):
        for dirpath, _, files in os.walk(base):
            for name in files:
                if not name.endswith((".java", ".kt")):
                    continue
                src = os.path.join(dirpath, name)
                rel = os.path.relpath(src, base).replace(os.sep, "/")
                if check and is_left_out(rel, patterns):
                    continue
                dst = os.path.join(SRC_OUT, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copyfile(src, dst)
                count += 1
    print(f"prepare: {count} source files in target/src")


# --- class file relocation (rewrites the constant pool's Utf8 entries) ---

def relocate_class(data, rules):
    if data[:4] != b"\xca\xfe\xba\xbe":
        return data
    count = struct.unpack(">H", data[8:10])[0]
    out = [data[:10]]
    pos, i = 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length]
            for old, new in rules:
                text = text.replace(old, new)
            out.append(b"\x01" + struct.pack(">H", len(text)) + text)
            pos += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3,
                    17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out.append(data[pos:pos + size])
            pos += size
            if tag in (5, 6):
                i += 1
        i += 1
    out.append(data[pos:])
    return b"".join(out)


def relocation_rules(old, new):
    """old/new as slashed package prefixes; the dotted forms are rewritten too."""
    return [(old.encode(), new.encode()), (old.replace("/", ".").encode(), new.replace("/", ".").encode())]


def relocate_jar(src, rules, write):
    with zipfile.ZipFile(src) as z:
        for info in z.infolist():
            if info.is_dir():
                continue
            data = z.read(info.filename)
            name = info.filename
            for old, new in rules:
                name = name.replace(old.decode(), new.decode())
            if name.endswith(".class"):
                data = relocate_class(data, rules)
            elif name.startswith("META-INF/services/"):
                for old, new in rules:
                    data = data.replace(old, new)
            write(name, data)


def up_to_date(stamp, *sources):
    return os.path.exists(stamp) and all(os.path.getmtime(s) <= os.path.getmtime(stamp) for s in sources)


def touch(stamp):
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, "w").close()


def write_into(root):
    def write(name, data):
        path = os.path.join(root, name)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as f:
            f.write(data)
    return write


def relocate_protobuf():
    src = os.path.join(TARGET, "tools", "protobuf-java.jar")
    stamp = os.path.join(TARGET, "stamps", "protobuf-relocated")
    if up_to_date(stamp, src) and os.path.isdir(os.path.join(CLASSES, "com/liulishuo/relocate/protobuf")):
        return
    rules = relocation_rules("com/google/protobuf/", "com/liulishuo/relocate/protobuf/")
    write = write_into(CLASSES)
    relocate_jar(src, rules, lambda name, data: name.endswith(".class") and write(name, data))
    touch(stamp)


def reshade_android_extensions():
    src = os.path.join(TARGET, "tools", "kotlin-android-extensions.jar")
    dst = os.path.join(TARGET, "tools", "kotlin-android-extensions-relocated.jar")
    if up_to_date(dst, src):
        return
    rules = relocation_rules("org/jetbrains/kotlin/com/intellij/", "com/intellij/")
    with zipfile.ZipFile(dst, "w", zipfile.ZIP_DEFLATED) as out:
        relocate_jar(src, rules, out.writestr)


# --- AARs ---

ID_TAG = re.compile(rb'<id\s+name="([^"]+)"\s*/>')


# Jetifier: the support-library classes that AARs call, under their AndroidX names (ARouter's start).
JETIFIER = [(b"android/support/v4/app/ActivityCompat", b"androidx/core/app/ActivityCompat"),
            (b"android/support/v4/app/ActivityOptionsCompat", b"androidx/core/app/ActivityOptionsCompat"),
            (b"android/support/v4/app/Fragment", b"androidx/fragment/app/Fragment"),
            # slidinguppanel's
            (b"android/support/v4/view/MotionEventCompat", b"androidx/core/view/MotionEventCompat"),
            (b"android/support/v4/view/VelocityTrackerCompat", b"androidx/core/view/VelocityTrackerCompat"),
            (b"android/support/v4/view/ViewCompat", b"androidx/core/view/ViewCompat"),
            (b"android/support/v4/widget/ScrollerCompat", b"androidx/core/widget/ScrollerCompat"),
            (b"android/support/v7/widget/RecyclerView", b"androidx/recyclerview/widget/RecyclerView")]


def unpack_aars():
    """Returns (res dirs, packages) of the AARs."""
    aar_dir = os.path.join(TARGET, "aar")
    res_dirs, packages = [], []
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if not name.endswith(".aar"):
            continue
        aar = os.path.join(aar_dir, name)
        out_res = os.path.join(TARGET, "aar-res", name[:-4])
        stamp = os.path.join(TARGET, "stamps", name)
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            has_res = any(n.startswith("res/") and not n.endswith("/") for n in z.namelist())
            if not up_to_date(stamp, aar):
                shutil.rmtree(out_res, ignore_errors=True)
                for info in z.infolist():
                    if info.filename.startswith("res/") and not info.is_dir():
                        data = z.read(info.filename)
                        if info.filename.startswith("res/values"):
                            data = ID_TAG.sub(rb'<item type="id" name="\1"/>', data)
                        write_into(out_res)(info.filename, data)
                # classes.jar, and the jars some AARs keep under libs/ (Agora, Bugly)
                jars = [n for n in z.namelist()
                        if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
                for jar in jars:
                    with zipfile.ZipFile(io.BytesIO(z.read(jar))) as classes:
                        for info in classes.infolist():
                            if not info.is_dir() and not info.filename.startswith("META-INF/MANIFEST"):
                                data = classes.read(info.filename)
                                if info.filename.endswith(".class"):
                                    data = relocate_class(data, JETIFIER)
                                write_into(CLASSES)(info.filename, data)
                touch(stamp)
        if has_res:
            res_dirs.append(os.path.join(out_res, "res"))
    return res_dirs, packages


def own_r_packages():
    found = set()
    pattern = re.compile(r"^import ([a-z0-9_.]+)\.R;?\s*$", re.M)
    for base in (SRC_OUT,):
        for dirpath, _, files in os.walk(base):
            for name in files:
                with open(os.path.join(dirpath, name), encoding="utf-8", errors="replace") as f:
                    found.update(pattern.findall(f.read()))
    return found


def run_aapt(res_dirs, packages):
    r_dir = os.path.join(SRC_OUT)
    os.makedirs(r_dir, exist_ok=True)
    extra = sorted((set(packages) | own_r_packages()) - {APP_PACKAGE})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK_RES, "-J", r_dir,
           "-F", os.path.join(TARGET, "resources.ap_"), "--extra-packages", ":".join(extra)]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    for d in [RES] + res_dirs:
        cmd += ["-S", d]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("prepare: aapt failed")
    props = os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, "w") as f:
        f.write(f"android_merged_manifest={MANIFEST}\n")
        f.write(f"android_merged_assets={ASSETS}\n")
        f.write(f"android_resource_apk={os.path.join(TARGET, 'resources.ap_')}\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")


# The fields the build file adds to BuildConfig (release values; the tree reads them).
BUILD_FIELDS = {"IS_ENABLE_COVERAGE": "false", "DEBUG_MODE": "false", "IS_LLS_PACKAGE": "false",
                "HUAWEI_ENABLE": "false"}


def write_build_configs():
    found = set()
    pattern = re.compile(r"^import ([a-z0-9_.]+)\.BuildConfig;?\s*$", re.M)
    for dirpath, _, files in os.walk(SRC_OUT):
        for name in files:
            with open(os.path.join(dirpath, name), encoding="utf-8", errors="replace") as f:
                found.update(pattern.findall(f.read()))
    with open(MANIFEST, encoding="utf-8") as f:
        manifest = f.read()
    code = re.search(r'android:versionCode="(\d+)"', manifest).group(1)
    name = re.search(r'android:versionName="([^"]*)"', manifest).group(1)
    for package in found:
        lines = [f"package {package};", "", "public final class BuildConfig {",
                 "  public static final boolean DEBUG = false;",
                 f'  public static final String APPLICATION_ID = "{APP_PACKAGE}";',
                 '  public static final String BUILD_TYPE = "release";',
                 f"  public static final int VERSION_CODE = {code};",
                 f'  public static final String VERSION_NAME = "{name}";']
        lines += [f"  public static final boolean {k} = {v};" for k, v in BUILD_FIELDS.items()]
        out = os.path.join(SRC_OUT, *package.split("."), "BuildConfig.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "w", encoding="utf-8") as f:
            f.write("\n".join(lines + ["}", ""]))


def generate_protos():
    proto_dir = os.path.join(ROOT, "src", "main", "proto")
    protos = sorted(os.path.join(d, n) for d, _, fs in os.walk(proto_dir) for n in fs if n.endswith(".proto"))
    if not protos:
        return
    arch = "aarch_64" if platform.machine() in ("aarch64", "arm64") else "x86_64"
    protoc = os.path.join(TARGET, "tools", f"protoc-linux-{arch}.exe")
    os.chmod(protoc, 0o755)
    subprocess.run([protoc, "-I", proto_dir, "--java_out", SRC_OUT] + protos, check=True)


def main():
    copy_sources()
    generate_protos()
    os.makedirs(CLASSES, exist_ok=True)
    res_dirs, packages = unpack_aars()
    relocate_protobuf()
    reshade_android_extensions()
    run_aapt(res_dirs, packages)
    write_build_configs()


if __name__ == "__main__":
    main()
