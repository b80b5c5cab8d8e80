#!/bin/sh
# Builds with Maven after build/prepare.py (AARs to jars, versions, R classes and resource table).
#   ./build.sh test     build and run the tests
#   ./build.sh start    start the app under Robolectric with a stand-in headset (screenshots and screen text in target/start/)
#   ./build.sh <goals>  any Maven goals; BUILD_DIR=<dir> builds into another folder than target/
set -e
cd "$(dirname "$0")"
BUILD_DIR=${BUILD_DIR:-target}
export BUILD_DIR
rm -rf "$BUILD_DIR/generated-sources/app" "$BUILD_DIR/test-classes"
python3 build/prepare.py
if [ "$1" = start ]; then
  shift
  exec mvn -B -q -Dbuild.dir="$BUILD_DIR" test -Dtest=QuantumStart -Dstart.dir="$BUILD_DIR/start" -Dsurefire.failIfNoSpecifiedTests=false \
    -Dsurefire.excludes=none -DtrimStackTrace=false "$@"
fi
case " $* " in *" -Pall "*) ;; *) echo "build.sh: compiling the landed files only; add -Pall to compile the whole tree" ;; esac
exec mvn -B -Dbuild.dir="$BUILD_DIR" "$@"
