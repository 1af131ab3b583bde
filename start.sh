#!/usr/bin/env bash
# Builds the app and starts it in the MicroEmulator window (needs a DISPLAY, e.g. Xvfb), with the
# tracking-server stand-in answering the analytics hits and ALSA's null output as the sound card.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
PORT=${TRACKING_PORT:-8791}
java -cp "$CP" tracking.TrackingServer "$PORT" &
trap 'kill $!' EXIT
ALSA_CONFIG_PATH=/usr/share/alsa/alsa.conf:stubs/alsa-null.conf \
    java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$CP" org.microemu.app.Main \
    --device org/microemu/device/large/device.xml --propertiesjad SHMidlet.jad com.drareto.core.SHMidlet
