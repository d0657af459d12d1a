#!/bin/sh
# Rewrites the pom's <excludes> from the plan lists that are in the build (and the single
# first-commit files of later lists that those need, listed in tools/in-build.txt).
set -eu
cd "$(dirname "$0")/.."
mkdir -p target
python3 tools/excludes.py "$@" tools/in-build.txt > target/excludes.txt
python3 - <<'PY'
import re
s = open("pom.xml").read()
ex = open("target/excludes.txt").read()
s = re.sub(r"(<excludes>\n).*?(\s*</excludes>)", lambda m: m.group(1) + ex.rstrip("\n") + m.group(2), s, flags=re.S)
open("pom.xml", "w").write(s)
PY
